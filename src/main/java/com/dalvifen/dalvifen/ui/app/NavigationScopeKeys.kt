/*
 * Maps a login state to the account and profile ids its screens are scoped under. LoggedIn with no
 * active profile id gives the same null profile as LoggedInNoProfile.
 */
package com.dalvifen.dalvifen.ui.app

import com.dalvifen.core.domain.user.data.getActiveProfileId
import com.dalvifen.core.domain.user.state.LoginState

/** The account and profile that a login state's screens belong to. */
fun resolveNavigationScopeKey(loginState: LoginState): NavigationScopeKey = when (loginState) {
    is LoginState.LoggedIn ->
        NavigationScopeKey(loginState.userData.accountId.value, loginState.userData.getActiveProfileId()?.value)
    is LoginState.LoggedInNoProfile -> NavigationScopeKey(loginState.userData.accountId.value, null)
    LoginState.LoggedOut, LoginState.None -> NavigationScopeKey(null, null)
}
