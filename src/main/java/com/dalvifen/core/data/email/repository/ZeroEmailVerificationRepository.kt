/*
 * Passes code requests straight to the server. Once the server accepts a code, the repository
 * marks that email as verified in the local database inside a transaction.
 */
package com.dalvifen.core.data.email.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.email.datasource.EmailVerificationRemoteDataSource
import com.dalvifen.core.data.user.datasource.EmailLocalDataSource
import com.dalvifen.core.domain.email.repository.EmailVerificationRepository

class ZeroEmailVerificationRepository(
    private val remoteDataSource: EmailVerificationRemoteDataSource,
    private val emailLocalDataSource: EmailLocalDataSource,
    private val transactionManager: TransactionManager,
) : EmailVerificationRepository {
    override suspend fun requestCode(emailId: Uuid, address: String): Result<Unit> =
        remoteDataSource.requestCode(emailId, address)

    override suspend fun verify(emailId: Uuid, code: String): Result<Unit> =
        remoteDataSource.verify(emailId, code).map {
            // Runs only when the server call succeeded. A rejected code leaves the local email
            // untouched and returns the server's failure.
            transactionManager.inTransaction { emailLocalDataSource.setVerified(emailId) }
        }
}
