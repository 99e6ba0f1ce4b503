package com.dalvifen.dalvifen.deeplink

/**
 * Outcome of submitting a received deep link to DeepLinkBridge: handed on, queued or dropped.
 */
internal sealed interface PendingLinkSubmission {
    /** The link should be queued for later. */
    data object Queued : PendingLinkSubmission

    /** Forward the link to this handler. */
    data class Dispatch(val handler: DeepLinkHandler) : PendingLinkSubmission

    /** The link should be dropped. */
    data object Drop : PendingLinkSubmission
}
