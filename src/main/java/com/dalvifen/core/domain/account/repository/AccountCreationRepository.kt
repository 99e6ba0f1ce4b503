/*
 * Declares how a new account is first written to its own local database.
 */
package com.dalvifen.core.domain.account.repository

import com.dalvifen.core.common.Uuid

interface AccountCreationRepository {
    /** Records the account in its database on first use; a non-null [activeProfileId] is stored as active. */
    suspend fun recordAccount(accountId: Uuid, activeProfileId: Uuid?)
}
