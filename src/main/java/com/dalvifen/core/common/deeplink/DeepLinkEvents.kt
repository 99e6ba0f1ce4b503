/*
 * Declares the deep-link event bus. KYC callbacks and app data approvals arrive as flows, and an
 * approval's return URL is stored first and then released by notifyApprovalCompleted.
 */
package com.dalvifen.core.common.deeplink

import com.dalvifen.core.common.Uuid
import kotlinx.coroutines.flow.Flow

/** A KYC provider's callback for one profile. */
data class KycCompletionEvent(
    val profileId: Uuid,
    val status: String?,
)

/** An app data request approved from a deep link, with the URL to hand the user back to. */
data class ApprovalCompletionEvent(val returnUrl: String?)

interface DeepLinkEvents {
    val kycCompletionEvents: Flow<KycCompletionEvent>
    val approvalCompletionEvents: Flow<ApprovalCompletionEvent>

    fun notifyKycCompleted(event: KycCompletionEvent)

    /**
     * Call this before notifyApprovalCompleted so the emitted event carries this URL.
     */
    fun setPendingApprovalReturnUrl(returnUrl: String?)

    /** Emits an approval completion with the pending return URL and clears it. */
    fun notifyApprovalCompleted()
}
