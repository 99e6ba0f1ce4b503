package com.dalvifen.dalvifen.navigation.state

import com.dalvifen.core.domain.user.state.LoginState

/**
 * Maps each domain login state to the navigation state of the same name.
 */
fun LoginState.toNavigationLoginState(): NavigationLoginState = when (this) {
    is LoginState.LoggedIn -> NavigationLoginState.LoggedIn
    is LoginState.LoggedInNoProfile -> NavigationLoginState.LoggedInNoProfile
    LoginState.LoggedOut -> NavigationLoginState.LoggedOut
    LoginState.None -> NavigationLoginState.None
}
