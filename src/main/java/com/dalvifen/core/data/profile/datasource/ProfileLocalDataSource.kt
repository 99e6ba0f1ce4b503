/*
 * Reads and writes profiles in the account database, converting between ProfileEntity rows and
 * Profile models. Each local write is also recorded as a pending Profile upsert carrying the
 * profile as JSON, for the sync push. setKycStatus builds on getProfile and upsert, so a status
 * change is queued like any other edit.
 */
package com.dalvifen.core.data.profile.datasource

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.backup.sync.datasource.PendingEntityType
import com.dalvifen.core.data.backup.sync.datasource.PendingOperation
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.profile.db.ProfileEntity
import com.dalvifen.core.domain.profile.model.KycStatus
import com.dalvifen.core.domain.profile.model.PersonalData
import com.dalvifen.core.domain.profile.model.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

class ProfileLocalDataSource(
    db: DalviFenRoomDatabase,
    private val pendingChanges: PendingChangeWriteSource,
) {
    private val dao = db.profileDao()

    fun observeProfiles(): Flow<List<Profile>> = dao.observeAll().map { list -> list.map { it.toProfile() } }

    fun observeProfile(id: Uuid): Flow<Profile?> = dao.observe(id.value).map { it?.toProfile() }

    suspend fun getProfiles(): List<Profile> = dao.getAll().map { it.toProfile() }

    suspend fun getProfile(id: Uuid): Profile? = dao.get(id.value)?.toProfile()

    /** Stores [profile] and, unless it came from sync ([recordChange] false), records a pending change. */
    suspend fun upsert(profile: Profile, recordChange: Boolean = true) {
        dao.upsert(profile.toEntity())
        if (recordChange) {
            // The row and the queue entry are separate writes. ZeroKycRepository runs both in one
            // transaction through TransactionManager.
            pendingChanges.record(PendingEntityType.Profile, profile.id.value, PendingOperation.Upsert, Json.encodeToString(profile))
        }
    }

    suspend fun setKycStatus(id: Uuid, status: KycStatus) {
        // An unknown id is ignored.
        val profile = getProfile(id) ?: return
        // An unchanged status writes nothing and queues no change. The timestamp is bumped only on
        // a real change.
        if (profile.kycStatus != status) {
            upsert(profile.copy(kycStatus = status, updatedAtMillis = System.currentTimeMillis()))
        }
    }
}

/**
 * A stored kycStatus string that matches no enum name reads as NotStarted instead of failing.
 */
private fun ProfileEntity.toProfile() = Profile(
    Uuid(id),
    Uuid(accountId),
    displayName,
    PersonalData(firstName, lastName, dateOfBirth, nationality, street, city, postalCode, country),
    imagePath,
    KycStatus.entries.firstOrNull { it.name == kycStatus } ?: KycStatus.NotStarted,
    updatedAtMillis,
)

/**
 * kycStatus is stored by enum name, which is the form toProfile matches on.
 */
private fun Profile.toEntity() = with(personalData) {
    ProfileEntity(
        id.value, accountId.value, displayName, firstName, lastName, dateOfBirth, nationality,
        street, city, postalCode, country, imagePath, kycStatus.name, updatedAtMillis,
    )
}
