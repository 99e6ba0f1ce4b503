/*
 * Carries deep-link completions to screens. KYC completions go through a channel, so each is
 * received by a single collector. Approval completions go through a shared flow that reaches every
 * current collector. The approval return URL is stored first by setPendingApprovalReturnUrl and
 * taken once by notifyApprovalCompleted.
 */
package com.dalvifen.core.data.deeplink

import com.dalvifen.core.common.deeplink.ApprovalCompletionEvent
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.common.deeplink.KycCompletionEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow

class ZeroDeepLinkEvents : DeepLinkEvents {
    // A completion waits until a screen collects it and is handed out once, so it is applied once.
    private val kycEvents = Channel<KycCompletionEvent>(capacity = 8)
    /**
     * There is no replay, so an approval emitted while nobody collects is lost. Up to 8 are
     * buffered for slow collectors.
     */
    private val approvalEvents = MutableSharedFlow<ApprovalCompletionEvent>(extraBufferCapacity = 8)

    @Volatile
    private var pendingApprovalReturnUrl: String? = null

    override val kycCompletionEvents: Flow<KycCompletionEvent> = kycEvents.receiveAsFlow()
    override val approvalCompletionEvents: Flow<ApprovalCompletionEvent> = approvalEvents

    override fun notifyKycCompleted(event: KycCompletionEvent) {
        // trySend drops the event when 8 are already waiting.
        kycEvents.trySend(event)
    }

    override fun setPendingApprovalReturnUrl(returnUrl: String?) {
        pendingApprovalReturnUrl = returnUrl
    }

    override fun notifyApprovalCompleted() {
        val returnUrl = pendingApprovalReturnUrl
        // The URL is cleared before emitting, so a later completion without a new URL carries null
        // rather than the previous URL.
        pendingApprovalReturnUrl = null
        approvalEvents.tryEmit(ApprovalCompletionEvent(returnUrl))
    }
}
