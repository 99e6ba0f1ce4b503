/*
 * Works like the email source, but for phone numbers. Reads map PhoneNumberEntity rows to
 * ProfilePhoneNumber, and every write or delete is mirrored as a pending change whose payload is
 * the model as JSON. The observe flow re-emits the mapped list each time Room reports a change to
 * the profile's rows.
 */
package com.dalvifen.core.data.user.datasource

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.backup.sync.datasource.PendingEntityType
import com.dalvifen.core.data.backup.sync.datasource.PendingOperation
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.profile.db.PhoneNumberEntity
import com.dalvifen.core.domain.profile.model.ProfilePhoneNumber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/** The profiles' phone numbers; every edit records a pending change. */
class PhoneNumberLocalDataSource(
    db: DalviFenRoomDatabase,
    private val pendingChanges: PendingChangeWriteSource,
) {
    private val dao = db.phoneNumberDao()

    fun observePhoneNumbers(profileId: Uuid): Flow<List<ProfilePhoneNumber>> =
        dao.observeByProfile(profileId.value).map { list -> list.map { it.toPhoneNumber() } }

    suspend fun getPhoneNumbers(profileId: Uuid): List<ProfilePhoneNumber> =
        dao.getByProfile(profileId.value).map { it.toPhoneNumber() }

    suspend fun getPhoneNumber(id: Uuid): ProfilePhoneNumber? = dao.get(id.value)?.toPhoneNumber()

    /**
     * With recordChange = false, the row is stored without queuing a pending change.
     */
    suspend fun upsert(phoneNumber: ProfilePhoneNumber, recordChange: Boolean = true) {
        with(phoneNumber) { dao.upsert(PhoneNumberEntity(id.value, profileId.value, countryCode, number)) }
        if (recordChange) record(phoneNumber, PendingOperation.Upsert)
    }

    /** Returns false when there was no such phone number. */
    suspend fun delete(id: Uuid): Boolean {
        // An unknown id returns false before anything is deleted or recorded.
        val phoneNumber = getPhoneNumber(id) ?: return false
        dao.delete(id.value)
        // Recorded after the row is gone, with the phone number as it was read above.
        record(phoneNumber, PendingOperation.Delete)
        return true
    }

    private suspend fun record(phoneNumber: ProfilePhoneNumber, operation: PendingOperation) =
        pendingChanges.record(PendingEntityType.PhoneNumber, phoneNumber.id.value, operation, Json.encodeToString(phoneNumber))
}

/**
 * Both ids are wrapped back into Uuid, and the country code and number are copied as stored.
 */
private fun PhoneNumberEntity.toPhoneNumber() = ProfilePhoneNumber(Uuid(id), Uuid(profileId), countryCode, number)
