/*
 * Contracts for the layers of the dependency graph: one account component per signed-in account,
 * inside it one profile component for the active profile, and screen components that provide
 * ViewModels. The managers expose the current component as a StateFlow, so callers can react when
 * login or a profile switch replaces it.
 */
package com.dalvifen.core.domain.di

import com.dalvifen.core.common.di.ViewModelEntry
import com.dalvifen.core.common.di.ZeroViewModelFactory
import com.dalvifen.core.data.account.di.AccountComponent
import com.dalvifen.core.domain.app.repository.AppsRepository
import com.dalvifen.core.domain.session.repository.SessionRepository
import com.dalvifen.core.domain.user.data.UserData
import com.dalvifen.core.domain.wallet.repository.CardRepository
import kotlinx.coroutines.flow.StateFlow

/** Holds the signed-in account's component; none while logged out. */
interface AccountComponentManager {
    val accountComponentFlow: StateFlow<AccountComponent?>

    /**
     * A snapshot of the flow, which goes stale once getOrCreate or drop runs.
     */
    val accountComponent: AccountComponent?
        get() = accountComponentFlow.value

    /** Returns the component for this account, creating it (and dropping another account's) as needed. */
    fun getOrCreate(userData: UserData): AccountComponent

    fun drop()
}

/** Holds the component of the account's active profile. */
interface ProfileComponentManager {
    val activeProfileIdFlow: StateFlow<String?>

    val activeProfileId: String?
        get() = activeProfileIdFlow.value

    /** The active profile's component, or null when no profile is active. */
    val profileComponent: ProfileComponent?

    /** Makes [profileId] the active profile (null: none), replacing the previous profile's component. */
    fun activate(profileId: String?): ProfileComponent?
}

/**
 * The repositories a profile's screens use; each instance belongs to the one profile id given to
 * create.
 */
interface ProfileComponent {
    val sessionRepository: SessionRepository
    val cardRepository: CardRepository
    val appsRepository: AppsRepository

    interface Factory {
        fun create(profileId: String): ProfileComponent
    }
}

/**
 * Created through the profile component's factory, and holds the factory for all screen
 * ViewModels.
 */
interface ScreenComponent {
    val diViewModelFactory: DIViewModelFactory

    interface Factory {
        fun create(): ScreenComponent
    }
}

/** The screen component's ViewModel factory: every screen ViewModel of the active profile. */
class DIViewModelFactory(entries: Set<ViewModelEntry>) : ZeroViewModelFactory(entries)
