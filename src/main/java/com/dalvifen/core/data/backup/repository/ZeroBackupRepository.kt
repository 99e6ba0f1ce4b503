/*
 * Moves the account's backup between the local database and the server, encrypting on the way out
 * and decrypting on the way in. Upload builds a snapshot and encrypts its JSON under a random
 * 32-byte content key. It then seals that key with the stored backup key and sends both as Base64,
 * together with an auth hash computed from the backup key and the account id. Download reverses
 * these steps: fetch, unseal the content key, decrypt, then decode the JSON. Both start from
 * credentials, so neither works without a signed-in user and a stored backup key.
 */
package com.dalvifen.core.data.backup.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.crypto.backup.BackupAuthHashGenerator
import com.dalvifen.core.crypto.encryption.BackupContentEncryptor
import com.dalvifen.core.crypto.encryption.KeySealer
import com.dalvifen.core.crypto.storage.BackupKeyStorage
import com.dalvifen.core.data.backup.datasource.BackupRemoteDataSource
import com.dalvifen.core.data.backup.datasource.EncryptedBackup
import com.dalvifen.core.data.backup.snapshot.BackupSnapshot
import com.dalvifen.core.data.backup.snapshot.BackupSnapshotLocalSource
import com.dalvifen.core.data.di.appJson
import com.dalvifen.core.domain.user.data.UserDataStore
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.withContext

/** Uploads and downloads the account's backup, encrypted on this device under a key sealed with the backup key. */
class ZeroBackupRepository(
    private val remoteDataSource: BackupRemoteDataSource,
    private val backupKeyStorage: BackupKeyStorage,
    private val authHashGenerator: BackupAuthHashGenerator,
    private val keySealer: KeySealer,
    private val contentEncryptor: BackupContentEncryptor,
    private val snapshotLocalSource: BackupSnapshotLocalSource,
    val userDataStore: UserDataStore,
    private val dispatcherProvider: DispatcherProvider,
) {
    /** Encrypts the account's current data under a fresh content key and uploads it. */
    suspend fun upload(): Result<Unit> = runCatching {
        val (backupKey, authHash) = credentials()
        val snapshot = snapshotLocalSource.build()
        // Key generation, encryption and serialization run on the default dispatcher. The snapshot
        // read and the network call stay outside this block.
        val backup = withContext(dispatcherProvider.default) {
            // Each upload draws a new content key, so no content key is reused across uploads.
            val contentKey = ByteArray(32).also(SecureRandom()::nextBytes)
            val content = contentEncryptor.encrypt(appJson.encodeToString(snapshot).encodeToByteArray(), contentKey)
            EncryptedBackup(base64.encodeToString(keySealer.seal(contentKey, backupKey)), base64.encodeToString(content))
        }
        remoteDataSource.upload(authHash, backup).getOrThrow()
    }

    /** The decrypted backup, or null when the account has none yet. */
    suspend fun download(): Result<BackupSnapshot?> = runCatching {
        val (backupKey, authHash) = credentials()
        // When there is no backup, runCatching returns null early and no decryption is attempted.
        val backup = remoteDataSource.download(authHash).getOrThrow() ?: return@runCatching null
        withContext(dispatcherProvider.default) {
            val contentKey = keySealer.unseal(Base64.getDecoder().decode(backup.sealedKey), backupKey)
            val content = contentEncryptor.decrypt(Base64.getDecoder().decode(backup.content), contentKey)
            // Any exception from Base64 decoding, unsealing, decrypting or parsing here becomes a
            // failed Result through runCatching.
            appJson.decodeFromString<BackupSnapshot>(content.decodeToString())
        }
    }

    /** The backup key and the auth hash that proves it to the server. */
    private suspend fun credentials(): Pair<ByteArray, String> {
        // Throws when no user data is saved; runCatching in both callers turns this into a failed
        // Result.
        val accountId = checkNotNull(userDataStore.userData.value) { "Not signed in" }.accountId
        val backupKey = checkNotNull(backupKeyStorage.load()) { "This device has no backup key" }
        // The hash is recomputed on every call from the loaded key and the account id's string
        // value.
        return backupKey to authHashGenerator.authHash(backupKey, accountId.value)
    }

    private companion object {
        val base64: Base64.Encoder = Base64.getEncoder()
    }
}
