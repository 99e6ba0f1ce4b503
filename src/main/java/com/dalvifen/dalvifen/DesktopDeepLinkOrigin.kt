/*
 * Two values recording whether a deep link came from startup arguments or an open-URI event.
 */
package com.dalvifen.dalvifen

internal enum class DesktopDeepLinkOrigin {
    StartupArgs,
    OpenUriEvent,
}
