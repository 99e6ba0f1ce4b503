/*
 * Validates and stores email addresses for a profile through EmailLocalDataSource, returning
 * Result values instead of throwing for bad input. Adding checks the format first, then checks for
 * duplicates and inserts inside one transaction. Removing deletes by id and turns a missing row
 * into a failure.
 */
package com.dalvifen.core.data.profile.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.common.randomUuid
import com.dalvifen.core.data.db.TransactionManager
import com.dalvifen.core.data.user.datasource.EmailLocalDataSource
import com.dalvifen.core.domain.profile.model.ProfileEmail
import kotlinx.coroutines.flow.Flow

private val EMAIL_REGEX = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

class ZeroProfileEmailRepository(
    private val transactionManager: TransactionManager,
    private val localDataSource: EmailLocalDataSource,
) {
    fun observeEmails(profileId: Uuid): Flow<List<ProfileEmail>> = localDataSource.observeEmails(profileId)

    suspend fun addEmail(profileId: Uuid, address: String): Result<ProfileEmail> {
        val trimmed = address.trim()
        if (!EMAIL_REGEX.matches(trimmed)) return Result.failure(IllegalArgumentException("Enter a valid email address"))
        return transactionManager.inTransaction {
            if (localDataSource.getEmails(profileId).any { it.address.equals(trimmed, ignoreCase = true) }) {
                Result.failure(IllegalArgumentException("This email address is already added"))
            } else {
                val email = ProfileEmail(randomUuid(), profileId, trimmed)
                localDataSource.upsert(email)
                Result.success(email)
            }
        }
    }

    suspend fun removeEmail(emailId: Uuid): Result<Unit> =
        if (transactionManager.inTransaction { localDataSource.delete(emailId) }) {
            Result.success(Unit)
        } else {
            Result.failure(NoSuchElementException("Email address not found"))
        }
}
