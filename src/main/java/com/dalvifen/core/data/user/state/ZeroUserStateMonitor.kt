/*
 * Combines the store's loaded flag with its user data into a LoginState. As a side effect of each
 * new pair, it drops or creates the account component and activates a profile. The flow starts
 * eagerly in the application scope, so the components follow the user data even when nothing
 * collects the state.
 */
package com.dalvifen.core.data.user.state

import com.dalvifen.core.data.account.di.InjectAccountComponentFinalKotlinInjectJvmApplicationComponent
import com.dalvifen.core.domain.di.AccountComponentManager
import com.dalvifen.core.domain.user.data.*
import com.dalvifen.core.domain.user.state.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*

/** Derives the login state from the user data and keeps the account and profile components in step with it. */
class ZeroUserStateMonitor(
    private val userDataStore: UserDataStore,
    private val accountComponentManager: AccountComponentManager,
    applicationScope: CoroutineScope,
) : UserStateMonitor {
    override val state: StateFlow<LoginState> =
        combine(userDataStore.isLoaded, userDataStore.userData) { loaded, userData ->
            when {
                !loaded -> LoginState.None
                userData == null -> {
                    accountComponentManager.drop()
                    LoginState.LoggedOut
                }
                else -> {
                    accountComponentManager.getOrCreate(userData).profileComponentManager
                        .activate(userData.getActiveProfileId()?.value)
                    // AccountWithProfile gives LoggedIn, and any other user data gives
                    // LoggedInNoProfile.
                    if (userData is UserData.AccountWithProfile) LoginState.LoggedIn(userData) else LoginState.LoggedInNoProfile(userData)
                }
            }
        }.stateIn(applicationScope, SharingStarted.Eagerly, LoginState.None)

    // The database is cleared first, because clearing the user data leads the state to drop the
    // account component that holds the cleaner. When the component is absent or of another type,
    // only the user data is cleared.
    override suspend fun logout() {
        (accountComponentManager.accountComponent as? InjectAccountComponentFinalKotlinInjectJvmApplicationComponent)
            ?.databaseCleaner?.clearAll()
        userDataStore.clear()
    }
}
