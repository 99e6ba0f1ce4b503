/*
 * Two options for whether the app closes or stays open once deep-link handling completes.
 */
package com.dalvifen.dalvifen

internal enum class DesktopDeepLinkClosePolicy {
    CloseAppOnCompletion,
    KeepOpenOnCompletion,
}
