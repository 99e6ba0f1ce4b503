/*
 * Defines the login states navigation reacts to, and a marker that lets a route be pushed twice in
 * a row.
 */
package com.dalvifen.dalvifen.navigation.state

/** The login states navigation tells apart; see LoginState.toNavigationLoginState(). */
enum class NavigationLoginState {
    LoggedOut,
    LoggedInNoProfile,
    LoggedIn,
    None,
}

/** A route with this marker is pushed even when it equals the route on top. */
interface AllowDuplicateRouteNavigation
