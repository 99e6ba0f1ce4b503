/*
 * Builds a ZeroAppState from the given user-state monitor, QR parser, deep-link events, app info
 * and the two callbacks, then calls the content lambda inside ProvideScreenComponentFactory and
 * passes that state to it. The state is built before the factory block opens, so content gets that
 * one value.
 */
package com.dalvifen.dalvifen.ui.app

import androidx.compose.runtime.Composable
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.core.domain.user.state.UserStateMonitor
import com.dalvifen.core.presentation.ui.di.ProvideScreenComponentFactory
import com.dalvifen.dalvifen.deeplink.DeepLinkError

/**
 * Provides the ZeroAppState and ScreenComponentFactory to the composition hierarchy.
 */
@Composable
internal fun ProvideZeroAppState(
    userStateMonitor: UserStateMonitor,
    qrCodeParser: QrCodeParser,
    deepLinkEvents: DeepLinkEvents,
    appInfo: AppInfo,
    canHandleKycProfile: suspend (Uuid, Uuid) -> Boolean,
    onDeepLinkError: (DeepLinkError) -> Unit,
    content: @Composable (ZeroAppState) -> Unit,
) {
    val appState = rememberZeroAppState(
        userStateMonitor = userStateMonitor,
        qrCodeParser = qrCodeParser,
        deepLinkEvents = deepLinkEvents,
        appInfo = appInfo,
        canHandleKycProfile = canHandleKycProfile,
        onDeepLinkError = onDeepLinkError,
    )

    ProvideScreenComponentFactory {
        // Content is called inside the wrapper, so the screens it composes sit within what
        // ProvideScreenComponentFactory supplies.
        content(appState)
    }
}
