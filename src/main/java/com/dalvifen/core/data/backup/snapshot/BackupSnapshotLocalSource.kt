/*
 * Converts the account database to and from the backup's portable form. build reads all four
 * tables inside one deferred read transaction, decrypting each card's stored details into a plain
 * number and holder name. apply works inside one immediate write transaction. It loads the
 * pending-change keys there, then upserts or deletes each entity type, skipping any entity with a
 * pending change. Card details are re-encrypted with this install's card encryption before they
 * are written.
 */
package com.dalvifen.core.data.backup.snapshot

import androidx.room.deferredTransaction
import androidx.room.immediateTransaction
import androidx.room.useReaderConnection
import androidx.room.useWriterConnection
import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeWriteSource
import com.dalvifen.core.data.backup.sync.datasource.PendingEntityType
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.profile.datasource.ProfileLocalDataSource
import com.dalvifen.core.data.profile.db.EmailEntity
import com.dalvifen.core.data.profile.db.PhoneNumberEntity
import com.dalvifen.core.data.security.CardEncryption
import com.dalvifen.core.data.wallet.db.CardDetails
import com.dalvifen.core.data.wallet.db.CardEntity
import com.dalvifen.core.domain.profile.model.Profile
import com.dalvifen.core.domain.profile.model.ProfileEmail
import com.dalvifen.core.domain.profile.model.ProfilePhoneNumber
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The account's data as it travels, encrypted, in the backup; card details are in plain form here. */
@Serializable
data class BackupSnapshot(
    val createdAtMillis: Long,
    val profiles: List<Profile>,
    val emails: List<ProfileEmail>,
    val phoneNumbers: List<ProfilePhoneNumber>,
    val cards: List<BackupCard>,
)

/**
 * A card in backup form: number and holderName are the decrypted details, and the other fields are
 * copied from CardEntity. Ids are plain strings here, not Uuid.
 */
@Serializable
data class BackupCard(
    val id: String,
    val profileId: String,
    val number: String,
    val holderName: String,
    val last4: String,
    val expiryMonth: Int,
    val expiryYear: Int,
    val createdAtMillis: Long,
)

/** Reads the account database into a [BackupSnapshot] and writes one back. */
class BackupSnapshotLocalSource(
    private val db: DalviFenRoomDatabase,
    private val dispatcherProvider: DispatcherProvider,
    private val cardEncryption: CardEncryption,
) {
    // Writes go through it with recordChange = false, so nothing is recorded.
    private val profiles = ProfileLocalDataSource(db, PendingChangeWriteSource(db.pendingChangeDao()))
    private val emailDao = db.emailDao()
    private val phoneDao = db.phoneNumberDao()
    private val cardDao = db.cardDao()

    /**
     * Runs on the IO dispatcher and keeps one reader connection and transaction for the whole
     * read, so all lists come from the same committed data.
     */
    suspend fun build(): BackupSnapshot = withContext(dispatcherProvider.io) {
        db.useReaderConnection { connection ->
            connection.deferredTransaction {
                // createdAtMillis records when the snapshot was built, not when any row was
                // written.
                BackupSnapshot(
                    createdAtMillis = System.currentTimeMillis(),
                    profiles = profiles.getProfiles(),
                    emails = emailDao.getAll().map { ProfileEmail(Uuid(it.id), Uuid(it.profileId), it.address, it.isVerified) },
                    phoneNumbers = phoneDao.getAll().map { ProfilePhoneNumber(Uuid(it.id), Uuid(it.profileId), it.countryCode, it.number) },
                    // A card whose details cannot be decrypted (lost key) is left out.
                    cards = cardDao.getAll().mapNotNull { card ->
                        runCatching { Json.decodeFromString<CardDetails>(cardEncryption.decrypt(card.encryptedDetails)) }.getOrNull()
                            ?.let { with(card) { BackupCard(id, profileId, it.number, it.holderName, last4, expiryMonth, expiryYear, createdAtMillis) } }
                    },
                )
            }
        }
    }

    /**
     * Makes the database match [snapshot], except for entities [pendingKeys] names (type to id), which keep
     * their local state. Profiles missing from the snapshot are kept; other missing entities are deleted.
     */
    suspend fun apply(snapshot: BackupSnapshot, pendingKeys: suspend () -> Set<Pair<PendingEntityType, String>>) =
        withContext(dispatcherProvider.io) {
            // The immediate transaction takes the write lock before pendingKeys runs. That way no
            // other write can record a change between reading the keys and the upserts below.
            db.useWriterConnection { connection ->
                connection.immediateTransaction {
                    // pendingKeys is called once, and that set is used for every entity type in
                    // this apply.
                    val pending = pendingKeys()
                    fun synced(type: PendingEntityType, id: String) = (type to id) !in pending

                    snapshot.profiles.filter { synced(PendingEntityType.Profile, it.id.value) }.forEach { profile ->
                        // Picture files are local: keep this install's own path; a missing picture is downloaded after the merge.
                        profiles.upsert(profile.copy(imagePath = profiles.getProfile(profile.id)?.imagePath), recordChange = false)
                    }

                    val emails = snapshot.emails.associateBy { it.id.value }
                    // Deletes run before upserts. A local row is deleted only if its id is absent
                    // from the snapshot and has no pending change. For example, a local email A
                    // missing from the backup is removed unless a pending Email change names A.
                    emailDao.getAll().filter { it.id !in emails && synced(PendingEntityType.Email, it.id) }.forEach { emailDao.delete(it.id) }
                    // Every snapshot email without a pending change is upserted, so its local
                    // fields are overwritten with the backup's values.
                    emails.values.filter { synced(PendingEntityType.Email, it.id.value) }.forEach {
                        emailDao.upsert(EmailEntity(it.id.value, it.profileId.value, it.address, it.isVerified))
                    }

                    val phones = snapshot.phoneNumbers.associateBy { it.id.value }
                    // Phone numbers follow the same delete-then-upsert rule as emails, checked
                    // against PhoneNumber keys.
                    phoneDao.getAll().filter { it.id !in phones && synced(PendingEntityType.PhoneNumber, it.id) }.forEach { phoneDao.delete(it.id) }
                    phones.values.filter { synced(PendingEntityType.PhoneNumber, it.id.value) }.forEach {
                        phoneDao.upsert(PhoneNumberEntity(it.id.value, it.profileId.value, it.countryCode, it.number))
                    }

                    val cards = snapshot.cards.associateBy { it.id }
                    // Cards use the same delete-then-upsert rule, checked against Card keys, and
                    // are deleted by id.
                    cardDao.getAll().filter { it.id !in cards && synced(PendingEntityType.Card, it.id) }.forEach { cardDao.deleteById(it.id) }
                    cards.values.filter { synced(PendingEntityType.Card, it.id) }.forEach {
                        // The stored ciphertext is always produced here from the plain details,
                        // never copied from the backup.
                        val details = cardEncryption.encrypt(Json.encodeToString(CardDetails(it.number, it.holderName)))
                        cardDao.upsert(CardEntity(it.id, it.profileId, details, it.last4, it.expiryMonth, it.expiryYear, it.createdAtMillis))
                    }
                }
            }
        }
}
