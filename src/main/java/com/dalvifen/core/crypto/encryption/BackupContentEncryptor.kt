/*
 * Encrypts and decrypts backup content by delegating straight to the shared AES-GCM seal and open
 * helpers, with the key and data arguments swapped into the helpers' order.
 */
package com.dalvifen.core.crypto.encryption

import com.dalvifen.core.crypto.aesGcmOpen
import com.dalvifen.core.crypto.aesGcmSeal

/** AES-256-GCM with a 32-byte key; the random 12-byte nonce is prefixed to the output. */
interface BackupContentEncryptor {
    fun encrypt(plaintext: ByteArray, key: ByteArray): ByteArray

    /** Throws a GeneralSecurityException for a wrong key or altered data. */
    fun decrypt(ciphertext: ByteArray, key: ByteArray): ByteArray
}

class JvmBackupContentEncryptor : BackupContentEncryptor {
    /**
     * The output is 28 bytes longer than the input: 12 nonce bytes plus 16 tag bytes.
     */
    override fun encrypt(plaintext: ByteArray, key: ByteArray): ByteArray = aesGcmSeal(key, plaintext)

    override fun decrypt(ciphertext: ByteArray, key: ByteArray): ByteArray = aesGcmOpen(key, ciphertext)
}
