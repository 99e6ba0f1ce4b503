/*
 * Declares and implements the backup auth hash. The backup key goes through HKDF, and the result
 * keys an HMAC-SHA256 of the account id, returned as 64 hex characters.
 */
package com.dalvifen.core.crypto.backup

import com.dalvifen.core.crypto.hkdf
import com.dalvifen.core.crypto.hmac
import com.dalvifen.core.crypto.toHex

/** The proof of backup-key possession that the server checks before backup upload or download. */
interface BackupAuthHashGenerator {
    fun authHash(backupKey: ByteArray, accountId: String): String
}

class ZeroBackupAuthHashGenerator : BackupAuthHashGenerator {
    /** Hex HMAC-SHA256 of [accountId] under HKDF(backupKey, "backup-auth"). */
    override fun authHash(backupKey: ByteArray, accountId: String): String =
        hmac(hkdf(backupKey, "backup-auth"), accountId.toByteArray()).toHex()
}
