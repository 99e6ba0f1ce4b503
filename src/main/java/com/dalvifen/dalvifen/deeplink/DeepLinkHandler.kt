/*
 * Routes an incoming deep-link URL either to KYC completion handling or to QR-code approval
 * navigation, and reports every failure through onError. The URL is first tried as a KYC callback
 * and reaches qrCodeParser only when that parse is neither Valid nor Invalid. Both paths take one
 * snapshot of loginStateFlow and need LoggedIn; otherwise they report RequiresLogin. The KYC
 * ownership check runs in a coroutine on the injected scope, and isCurrentScope is checked on
 * entry and again after that suspension.
 */
package com.dalvifen.dalvifen.deeplink

import co.touchlab.kermit.Logger

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.deeplink.DeepLinkEvents
import com.dalvifen.core.common.deeplink.KycCompletionEvent
import com.dalvifen.core.domain.qrscanning.QrCodeParseError
import com.dalvifen.core.domain.qrscanning.QrCodeParseResult
import com.dalvifen.core.domain.qrscanning.QrCodeParser
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.feature.overview.navigation.OverviewRoutes
import com.dalvifen.dalvifen.navigation.state.ZeroNavigator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class DeepLinkHandler(
    private val qrCodeParser: QrCodeParser,
    private val loginStateFlow: StateFlow<LoginState>,
    private val deepLinkEvents: DeepLinkEvents,
    private val navigator: ZeroNavigator,
    private val coroutineScope: CoroutineScope,
    private val canHandleKycProfile: suspend (Uuid, Uuid) -> Boolean,
    private val onError: (DeepLinkError) -> Unit,
    private val isCurrentScope: () -> Boolean = { true },
) {
    private val logger = Logger.withTag("DeepLinkHandler")

    fun handleDeepLink(rawUrl: String) {
        // The default always returns true; when it returns false the URL is dropped without
        // calling onError.
        if (!isCurrentScope()) return
        // Only the part before '?' is logged, which keeps query parameters out of the log.
        logger.d { "handleDeepLink: ${rawUrl.substringBefore('?')}" }

        val kycDeepLink = rawUrl.parseKycCompletion()
        if (kycDeepLink is ParsedKycCompletion.Valid) {
            handleKycCompletion(kycDeepLink.event)
            return
        }
        // A malformed KYC link stops here, so it is never retried as a QR link.
        if (kycDeepLink is ParsedKycCompletion.Invalid) {
            logger.w { "Invalid KYC callback deep link" }
            onError(DeepLinkError.InvalidLink)
            return
        }

        when (val result = qrCodeParser.parse(rawUrl)) {
            is QrCodeParseResult.Success -> {
                // This reads the current value once and does not wait for the login state to
                // change.
                val currentLoginState = loginStateFlow.value
                if (currentLoginState is LoginState.LoggedIn) {
                    val returnUrl = parseApprovalReturnUrl(result.data.originalUrl)
                    deepLinkEvents.setPendingApprovalReturnUrl(returnUrl)
                    logger.d { "loginState=LoggedIn, navigating to AppDataRequest" }
                    navigator.navigateToOverviewAppDataRequest(
                        OverviewRoutes.AppDataRequest(
                            result.data.appId,
                            result.data.userCode,
                            result.data.expires,
                            true,
                        ),
                    )
                } else {
                    logger.w { "loginState=LoggedOut, showing error" }
                    onError(DeepLinkError.RequiresLogin)
                }
            }

            is QrCodeParseResult.Error -> {
                // Expired only lowers the log level and picks ExpiredLink; every parse error still
                // reaches onError.
                if (result.reason == QrCodeParseError.Expired) {
                    logger.d { "Ignoring expired deeplink" }
                } else {
                    logger.w { "Invalid deeplink: reason=${result.reason}" }
                }
                onError(
                    if (result.reason == QrCodeParseError.Expired) {
                        DeepLinkError.ExpiredLink
                    } else {
                        DeepLinkError.InvalidLink
                    }
                )
            }
        }
    }

    // handleDeepLink returns before the ownership result is known, because canHandleKycProfile
    // suspends.
    private fun handleKycCompletion(event: KycCompletionEvent) {
        val currentLoginState = loginStateFlow.value
        if (currentLoginState is LoginState.LoggedIn) {
            coroutineScope.launch {
                // The account comes from the snapshot taken before launch, so a login change
                // during the check is not seen.
                val accountId = currentLoginState.userData.accountId
                val isOwnedProfile = canHandleKycProfile(accountId, event.profileId)
                // If the scope stopped being current while suspended, the result is discarded and
                // neither an error nor an event is sent.
                if (!isCurrentScope()) return@launch
                if (!isOwnedProfile) {
                    logger.w {
                        "Rejecting KYC callback for unowned profile=${event.profileId} in account=$accountId"
                    }
                    onError(DeepLinkError.InvalidLink)
                    return@launch
                }
                // Only profiles confirmed as owned by the account reach this call.
                deepLinkEvents.notifyKycCompleted(event)
            }
        } else {
            logger.w { "loginState=LoggedOut, cannot apply KYC callback" }
            onError(DeepLinkError.RequiresLogin)
        }
    }
}
