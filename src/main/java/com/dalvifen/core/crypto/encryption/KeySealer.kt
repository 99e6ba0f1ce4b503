/*
 * Wraps one key under another by running the shared AES-GCM seal and open helpers with the
 * wrapping key as the cipher key.
 */
package com.dalvifen.core.crypto.encryption

import com.dalvifen.core.crypto.aesGcmOpen
import com.dalvifen.core.crypto.aesGcmSeal

/** Wraps a key under a 32-byte wrapping key with AES-256-GCM. */
interface KeySealer {
    fun seal(key: ByteArray, wrappingKey: ByteArray): ByteArray

    /** Throws a GeneralSecurityException for a wrong wrapping key. */
    fun unseal(sealedKey: ByteArray, wrappingKey: ByteArray): ByteArray
}

class ZeroKeySealer : KeySealer {
    /**
     * A 32-byte key seals to 60 bytes: 12 nonce bytes, 32 ciphertext bytes and 16 tag bytes.
     */
    override fun seal(key: ByteArray, wrappingKey: ByteArray): ByteArray = aesGcmSeal(wrappingKey, key)

    override fun unseal(sealedKey: ByteArray, wrappingKey: ByteArray): ByteArray = aesGcmOpen(wrappingKey, sealedKey)
}
