/*
 * Login states, from unknown through logged out to signed in with or without a profile, plus the
 * contract of the monitor that streams them.
 */
package com.dalvifen.core.domain.user.state

import com.dalvifen.core.domain.user.data.UserData
import kotlinx.coroutines.flow.Flow

sealed interface LoginState {
    /** Not known yet: the stored user data has not been read. */
    data object None : LoginState

    data object LoggedOut : LoginState

    data class LoggedInNoProfile(val userData: UserData) : LoginState

    data class LoggedIn(val userData: UserData) : LoginState
}

interface UserStateMonitor {
    val state: Flow<LoginState>

    /** Drops this install's tokens, keys and the account's local data; the state becomes LoggedOut. */
    suspend fun logout()
}
