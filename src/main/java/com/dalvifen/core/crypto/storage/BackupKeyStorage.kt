/*
 * Keeps the backup key as one Base64 line in the backup_key KeyFile.
 */
package com.dalvifen.core.crypto.storage

import com.dalvifen.core.common.DispatcherProvider
import java.util.Base64

interface BackupKeyStorage {
    suspend fun save(key: ByteArray)

    suspend fun load(): ByteArray?

    suspend fun clear()
}

class JvmBackupKeyStorage(dispatcherProvider: DispatcherProvider) : BackupKeyStorage {
    private val file = KeyFile("backup_key", dispatcherProvider)

    override suspend fun save(key: ByteArray) = file.write(Base64.getEncoder().encodeToString(key))

    /**
     * Surrounding whitespace is trimmed before decoding. A missing file gives null, and bad Base64
     * throws.
     */
    override suspend fun load(): ByteArray? = file.read()?.let { Base64.getDecoder().decode(it.trim()) }

    override suspend fun clear() = file.delete()
}
