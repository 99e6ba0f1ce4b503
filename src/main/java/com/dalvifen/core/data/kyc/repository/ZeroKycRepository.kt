/*
 * Starts identity verification for a profile and records the outcome locally. Creating a session
 * marks the profile Pending and returns the session URL, and a later completion event sets
 * Verified, Failed or Pending. Every status write goes through setStatus in its own transaction.
 */
package com.dalvifen.core.data.kyc.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.deeplink.KycCompletionEvent
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.kyc.datasource.KycRemoteDataSource
import com.dalvifen.core.data.profile.datasource.ProfileLocalDataSource
import com.dalvifen.core.domain.kyc.repository.KycRepository
import com.dalvifen.core.domain.profile.model.KycStatus
import kotlinx.coroutines.withContext

class ZeroKycRepository(
    private val remoteDataSource: KycRemoteDataSource,
    private val profileLocalDataSource: ProfileLocalDataSource,
    private val transactionManager: TransactionManager,
    private val dispatcherProvider: DispatcherProvider,
) : KycRepository {
    override suspend fun startVerification(profileId: Uuid): Result<String> = withContext(dispatcherProvider.io) {
        // The profile is marked Pending only after the server has returned a session; a failed
        // request changes nothing.
        remoteDataSource.createSession(profileId).map { session ->
            setStatus(profileId, KycStatus.Pending)
            session.url
        }
    }

    override suspend fun applyCompletion(event: KycCompletionEvent) = withContext(dispatcherProvider.io) {
        // Matching ignores case: "Approved" gives Verified, "declined" or "rejected" gives Failed,
        // and anything else, null included, gives Pending.
        val status = when (event.status?.lowercase()) {
            "approved" -> KycStatus.Verified
            "declined", "rejected" -> KycStatus.Failed
            else -> KycStatus.Pending
        }
        setStatus(event.profileId, status)
    }

    private suspend fun setStatus(profileId: Uuid, status: KycStatus) {
        transactionManager.inTransaction { profileLocalDataSource.setKycStatus(profileId, status) }
    }
}
