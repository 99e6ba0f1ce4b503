/*
 * Declares the account-level graph's outputs and the factory that builds one graph for a given
 * UserData.
 */
package com.dalvifen.core.data.account.di

import com.dalvifen.core.domain.account.repository.AccountRepository
import com.dalvifen.core.domain.backup.SyncEngine
import com.dalvifen.core.domain.di.ProfileComponentManager
import com.dalvifen.core.domain.mfa.repository.MfaRepository
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import com.dalvifen.core.domain.user.data.UserData

/** One signed-in account's graph: its database and everything that reads it. */
interface AccountComponent {
    val profileComponentManager: ProfileComponentManager
    val mfaRepository: MfaRepository
    val syncEngine: SyncEngine
    val profileRepository: ProfileRepository
    val accountRepository: AccountRepository

    interface Factory {
        /**
         * Each call builds a separate graph for the account in userData.
         */
        fun create(userData: UserData): AccountComponent
    }
}
