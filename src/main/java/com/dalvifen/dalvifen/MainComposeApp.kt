/*
 * Starts the desktop app by running the component builder, then the ready callback, then the
 * shared application content, in that order on each composition.
 */
package com.dalvifen.dalvifen

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.ApplicationScope

/**
 * The desktop application's content: one window on the shared component. The component is built
 * before the window, and [onInitialReady] then marks the app as started.
 */
@Composable
fun ApplicationScope.MainComposeApp(
    createComponent: () -> JvmApplicationComponent,
    onInitialReady: () -> Unit,
) {
    createComponent()
    onInitialReady()
    DesktopAppContent.applicationContent(this)
}
