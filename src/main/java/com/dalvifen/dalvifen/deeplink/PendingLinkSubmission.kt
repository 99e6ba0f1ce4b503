package com.dalvifen.dalvifen.deeplink

/**
 * Outcome of routing a received deep-link token against the current onboarding flow.
 */
internal sealed interface PendingLinkSubmission {
    /** The token should be queued for later. */
    data object Queued : PendingLinkSubmission

    /** Forward the token to this handler. */
    data class Dispatch(val handler: DeepLinkHandler) : PendingLinkSubmission

    /** The token should be dropped. */
    data object Drop : PendingLinkSubmission
}
