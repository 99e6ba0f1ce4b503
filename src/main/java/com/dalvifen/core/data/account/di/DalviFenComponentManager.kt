/*
 * Keeps at most one account component alive and publishes it through a StateFlow. getOrCreate
 * reuses the held component when the account matches; otherwise it drops the old one and builds a
 * new one. It then activates the wanted profile and, if anything changed, records the account on a
 * background scope. drop clears the state at once but closes the old database only after a delay.
 * Both methods are synchronized, so state and accountId always change together.
 */
package com.dalvifen.core.data.account.di

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.di.AccountComponentManager
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.domain.user.data.UserDataStore
import com.dalvifen.core.domain.user.data.getActiveProfileId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DalviFenComponentManager(
    private val accountComponentFactory: AccountComponent.Factory,
    private val userDataStore: UserDataStore,
) : AccountComponentManager {
    private val state = MutableStateFlow<AccountComponent?>(null)
    private var accountId: Uuid? = null
    /**
     * SupervisorJob stops one failed background job from cancelling the other jobs in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override val accountComponentFlow: StateFlow<AccountComponent?> = state.asStateFlow()

    /** Also activates the profile named by [userData] (or, for the same account, by the stored user data). */
    @Synchronized
    override fun getOrCreate(userData: UserData): AccountComponent {
        var changed = false
        // Only the account id is compared, so the same account with other userData reuses the
        // component. A different account, or no component held, goes through drop and then a fresh
        // factory call.
        val component = state.value?.takeIf { accountId == userData.accountId } ?: run {
            drop()
            changed = true
            accountComponentFactory.create(userData).also {
                accountId = userData.accountId
                state.value = it
            }
        }
        // The stored user data is consulted only when it belongs to the same account, so a profile
        // id from another account is never activated.
        val profileId = userData.getActiveProfileId()
            ?: userDataStore.userData.value?.takeIf { it.accountId == userData.accountId }?.getActiveProfileId()
        val profiles = component.profileComponentManager
        if (profileId != null && profiles.activeProfileId != profileId.value) {
            profiles.activate(profileId.value)
            changed = true
        }
        val creation = (component as? InjectAccountComponentFinalKotlinInjectJvmApplicationComponent)?.accountCreationRepository
        // Recording happens only for a new component or a switched profile, and runCatching
        // swallows its failures.
        if (changed && creation != null) {
            scope.launch { runCatching { creation.recordAccount(userData.accountId, profileId) } }
        }
        return component
    }

    /** Deactivates the profile and closes the account's database once queries already running have ended. */
    @Synchronized
    override fun drop() {
        val component = state.value ?: return
        state.value = null
        accountId = null
        component.profileComponentManager.activate(null)
        val lifecycle = (component as? InjectAccountComponentFinalKotlinInjectJvmApplicationComponent)?.databaseLifecycle
        // The screens' ViewModels are cleared when the profile goes; a query they started may still be running.
        scope.launch {
            // With DATABASE_CLOSE_DELAY_MILLIS at 2_000, a query started just before drop has two
            // seconds to finish before the database closes.
            delay(DATABASE_CLOSE_DELAY_MILLIS)
            lifecycle?.close()
        }
    }

    private companion object {
        const val DATABASE_CLOSE_DELAY_MILLIS = 2_000L
    }
}
