/*
 * Hosts the desktop entry composable: it builds one cached application component, passes its
 * services to the shared App UI, and attaches a focus listener to the window. Each window
 * activation cancels any pending check and schedules a new one, so quick focus changes lead to a
 * single sync attempt. The listener and its pending job are removed when the effect leaves
 * composition or the window argument changes.
 */
package com.dalvifen.dalvifen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.dalvifen.dalvifen.ui.App
import java.awt.Window
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private var jvmComponentInstance: JvmApplicationComponent? = null

/**
 * Builds the component on the first call and returns that same cached instance on every later
 * call.
 */
fun getOrCreateJvmComponent(): JvmApplicationComponent {
    if (jvmComponentInstance == null) {
        jvmComponentInstance = createJvmComponent()
    }
    return jvmComponentInstance!!
}

@Composable
fun JvmApp(window: Window) {
    val component = remember { getOrCreateJvmComponent() }
    val coroutineScope = rememberCoroutineScope()

    DisposableEffect(window) {
        var syncJob: Job? = null
        // Starts a stale-sync check shortly after the window gains focus.
        val listener =
            object : WindowAdapter() {
                override fun windowActivated(e: WindowEvent?) {
                    // Activations at 0s and 2s leave only the second job running, so the check
                    // runs once, at 5s.
                    syncJob?.cancel()
                    syncJob =
                        coroutineScope.launch {
                            delay(3.seconds)
                            // Nothing runs while there is no account component or sync engine.
                            component.accountComponentManager.accountComponent?.syncEngine?.startSyncIfStale()
                        }
                }
            }
        window.addWindowListener(listener)
        // Cancelling before removal keeps a pending check from firing after this window's effect
        // is gone.
        onDispose {
            syncJob?.cancel()
            window.removeWindowListener(listener)
        }
    }

    App(
        userStateMonitor = component.userStateMonitor,
        accountComponentManager = component.accountComponentManager,
        viewModelProvider = component,
        featureFlagProvider = component.featureFlagProvider,
        qrParser = component.qrCodeParser,
        deepLinkEvents = component.deepLinkEvents,
        appInfo = component.appInfo,
        themeRepository = component.themeRepository,
    )
}
