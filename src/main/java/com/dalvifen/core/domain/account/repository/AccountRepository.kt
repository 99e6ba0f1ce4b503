/*
 * Declares reading the account's profiles and switching its active profile.
 */
package com.dalvifen.core.domain.account.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.profile.model.Profile
import kotlinx.coroutines.flow.Flow

/**
 * The snapshot that observeProfiles emits: the profile list plus the active id, which may be null.
 */
data class AccountProfiles(
    val profiles: List<Profile>,
    val activeProfileId: Uuid?,
)

/** The signed-in account's profiles and which one is active. */
interface AccountRepository {
    fun observeProfiles(): Flow<AccountProfiles>

    /** Stores [profileId] as the account's active profile; fails when the profile is unknown. */
    suspend fun switchActiveProfile(profileId: Uuid): Result<Unit>
}
