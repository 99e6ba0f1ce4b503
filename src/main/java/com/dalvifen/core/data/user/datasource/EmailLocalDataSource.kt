/*
 * Keeps a profile's email addresses in the Room database and mirrors each write as a pending
 * change for sync. Reads map EmailEntity rows to ProfileEmail through toEmail, and writes build
 * the entity from the model and pass the model as JSON to the pending change source. Delete and
 * setVerified read the current row first, so an id with no row records nothing.
 */
package com.dalvifen.core.data.user.datasource

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.backup.sync.datasource.PendingEntityType
import com.dalvifen.core.data.backup.sync.datasource.PendingOperation
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.profile.db.EmailEntity
import com.dalvifen.core.domain.profile.model.ProfileEmail
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/** The profiles' email addresses; every edit records a pending change. */
class EmailLocalDataSource(
    db: DalviFenRoomDatabase,
    private val pendingChanges: PendingChangeWriteSource,
) {
    private val dao = db.emailDao()

    fun observeEmails(profileId: Uuid): Flow<List<ProfileEmail>> =
        dao.observeByProfile(profileId.value).map { list -> list.map { it.toEmail() } }

    suspend fun getEmails(profileId: Uuid): List<ProfileEmail> = dao.getByProfile(profileId.value).map { it.toEmail() }

    suspend fun getEmail(id: Uuid): ProfileEmail? = dao.get(id.value)?.toEmail()

    /**
     * With recordChange = false, only the row is written and no pending change is queued.
     */
    suspend fun upsert(email: ProfileEmail, recordChange: Boolean = true) {
        dao.upsert(EmailEntity(email.id.value, email.profileId.value, email.address, email.isVerified))
        if (recordChange) record(email, PendingOperation.Upsert)
    }

    /** Returns false when there was no such email. */
    suspend fun delete(id: Uuid): Boolean {
        // The email is read before deleting so that the Delete change carries the full email as
        // JSON.
        val email = getEmail(id) ?: return false
        dao.delete(id.value)
        record(email, PendingOperation.Delete)
        return true
    }

    suspend fun setVerified(id: Uuid, verified: Boolean = true) {
        val email = getEmail(id) ?: return
        // Nothing is written when the flag already matches. A real change goes through upsert, so
        // it is recorded as an Upsert.
        if (email.isVerified != verified) upsert(email.copy(isVerified = verified))
    }

    private suspend fun record(email: ProfileEmail, operation: PendingOperation) =
        pendingChanges.record(PendingEntityType.Email, email.id.value, operation, Json.encodeToString(email))
}

private fun EmailEntity.toEmail() = ProfileEmail(Uuid(id), Uuid(profileId), address, isVerified)
