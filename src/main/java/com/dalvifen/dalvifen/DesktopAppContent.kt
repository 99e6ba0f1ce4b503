/*
 * Holds the two composable lambdas of the desktop app. applicationContent builds the JVM
 * component, marks the app initialized, remembers a 1000x800 window state, listens for approval
 * completions that may exit the app, and opens the window. windowContent then fixes the window's
 * minimum size and shows JvmApp inside the app theme. Both exit paths cancel the application
 * coroutine scope before calling exitApplication.
 */
package com.dalvifen.dalvifen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.rememberWindowState
import com.dalvifen.core.presentation.designsystem.theme.AppMaterialTheme
import java.awt.Dimension
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import dalvifen.composeapp.generated.resources.Res
import dalvifen.composeapp.generated.resources.app_icon
import dalvifen.composeapp.generated.resources.label_app_name

internal object DesktopAppContent {
    /**
     * Built once and shared. The minimum size equals the initial 1000x800 window size, so the
     * window can grow but never shrink below its starting size.
     */
    @JvmField
    val windowContent: @Composable (FrameWindowScope) -> Unit = { frameWindowScope ->
        frameWindowScope.window.minimumSize = Dimension(WINDOW_MIN_WIDTH, WINDOW_MIN_HEIGHT)
        AppMaterialTheme {
            // JvmApp receives the AWT window, whose minimum size is set again on every
            // recomposition of this lambda.
            JvmApp(frameWindowScope.window)
        }
    }

    /**
     * desktopAppInitialized becomes true only after createJvmComponent returns.
     */
    @JvmField
    val applicationContent: @Composable (ApplicationScope) -> Unit =
        { applicationScope ->
            val component = createJvmComponent()
            desktopAppInitialized = true
            val windowState = rememberWindowState(
                size = DpSize(1000.dp, 800.dp),
            )
            // Exits once an approval deep link completes, if the pending policy asks for it.
            LaunchedEffect(component) {
                // The effect is keyed on the component, so a different component instance restarts
                // this collection.
                component.deepLinkEvents.approvalCompletionEvents.collectLatest {
                    // The policy is read on every completion event, so KeepOpenOnCompletion leaves
                    // the app running and still collecting later events.
                    if (consumeDeepLinkClosePolicy() == DesktopDeepLinkClosePolicy.CloseAppOnCompletion) {
                        // runCatching keeps a failing cancel, such as on a scope without a Job,
                        // from skipping exitApplication.
                        runCatching { component.applicationCoroutineScope.cancel() }
                        // exitApplication closes the app's windows and ends the application
                        // composition.
                        applicationScope.exitApplication()
                    }
                }
            }
            Window(
                onCloseRequest = {
                    runCatching { component.applicationCoroutineScope.cancel() }
                    applicationScope.exitApplication()
                },
                state = windowState,
                title = stringResource(Res.string.label_app_name),
                icon = painterResource(Res.drawable.app_icon),
                content = windowContent,
            )
        }
}
