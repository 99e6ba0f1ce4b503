/*
 * Reads and changes which profile of the account is active. observeProfiles joins the profile list
 * with the stored account row. switchActiveProfile rewrites that row, so a switch appears in the
 * observed flow without any extra signal.
 */
package com.dalvifen.core.data.account.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.account.datasource.AccountLocalDataSource
import com.dalvifen.core.data.profile.datasource.ProfileLocalDataSource
import com.dalvifen.core.domain.account.repository.AccountProfiles
import com.dalvifen.core.domain.account.repository.AccountRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class ZeroAccountRepository(
    private val accountLocalDataSource: AccountLocalDataSource,
    private val profileLocalDataSource: ProfileLocalDataSource,
    private val dispatcherProvider: DispatcherProvider,
) : AccountRepository {
    /**
     * combine emits only after both sources have emitted, then on each change of either. A missing
     * account row gives a null active profile.
     */
    override fun observeProfiles(): Flow<AccountProfiles> =
        combine(profileLocalDataSource.observeProfiles(), accountLocalDataSource.observeAccount()) { profiles, account ->
            AccountProfiles(profiles, account?.activeProfileId?.let(::Uuid))
        }.flowOn(dispatcherProvider.io)

    override suspend fun switchActiveProfile(profileId: Uuid): Result<Unit> = withContext(dispatcherProvider.io) {
        // The account id comes from the stored profile, so an id unknown locally fails with
        // NoSuchElementException and writes nothing.
        val profile = profileLocalDataSource.getProfile(profileId)
            ?: return@withContext Result.failure(NoSuchElementException("Profile not found"))
        accountLocalDataSource.saveAccount(profile.accountId, profileId, System.currentTimeMillis())
        Result.success(Unit)
    }
}
