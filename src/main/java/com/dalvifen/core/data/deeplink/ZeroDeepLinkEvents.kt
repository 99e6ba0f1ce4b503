package com.dalvifen.core.data.deeplink

import com.dalvifen.core.common.deeplink.ApprovalCompletionEvent
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.common.deeplink.KycCompletionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class ZeroDeepLinkEvents : DeepLinkEvents {
    // The last completion is replayed, so a screen that starts collecting later still applies it.
    private val kycEvents = MutableSharedFlow<KycCompletionEvent>(replay = 1, extraBufferCapacity = 8)
    private val approvalEvents = MutableSharedFlow<ApprovalCompletionEvent>(extraBufferCapacity = 8)

    @Volatile
    private var pendingApprovalReturnUrl: String? = null

    override val kycCompletionEvents: Flow<KycCompletionEvent> = kycEvents
    override val approvalCompletionEvents: Flow<ApprovalCompletionEvent> = approvalEvents

    override fun notifyKycCompleted(event: KycCompletionEvent) {
        kycEvents.tryEmit(event)
    }

    override fun setPendingApprovalReturnUrl(returnUrl: String?) {
        pendingApprovalReturnUrl = returnUrl
    }

    override fun notifyApprovalCompleted() {
        val returnUrl = pendingApprovalReturnUrl
        pendingApprovalReturnUrl = null
        approvalEvents.tryEmit(ApprovalCompletionEvent(returnUrl))
    }
}
