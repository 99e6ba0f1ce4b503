/*
 * Saves the account row with its active profile and the time from TimeProvider through
 * AccountLocalDataSource. The work runs on the IO dispatcher, so a caller can invoke it from any
 * thread, including the background launch in the component manager.
 */
package com.dalvifen.core.data.account.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.time.TimeProvider
import com.dalvifen.core.data.account.datasource.AccountLocalDataSource
import com.dalvifen.core.domain.account.repository.AccountCreationRepository
import kotlinx.coroutines.withContext

class ZeroAccountCreationRepository(
    private val accountLocalDataSource: AccountLocalDataSource,
    private val dispatcherProvider: DispatcherProvider,
    private val timeProvider: TimeProvider,
) : AccountCreationRepository {
    override suspend fun recordAccount(accountId: Uuid, activeProfileId: Uuid?) = withContext(dispatcherProvider.io) {
        accountLocalDataSource.saveAccount(accountId, activeProfileId, timeProvider.nowMillis())
    }
}
