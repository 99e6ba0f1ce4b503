/*
 * Holds the shared JCA building blocks for the crypto package: random bytes, SHA-256, HMAC, a
 * single-block HKDF, BigInteger-to-bytes and hex helpers, and AES-256-GCM sealing. aesGcmSeal and
 * aesGcmOpen share the private gcm helper, which checks the key size and sets a 128-bit tag.
 */
package com.dalvifen.core.crypto

import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

private const val NONCE_SIZE = 12
/**
 * One generator is shared by every randomBytes call.
 */
private val secureRandom = SecureRandom()

internal fun randomBytes(size: Int): ByteArray = ByteArray(size).also(secureRandom::nextBytes)

internal fun sha256(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

internal fun hmac(key: ByteArray, data: ByteArray, algorithm: String = "HmacSHA256"): ByteArray =
    Mac.getInstance(algorithm).run {
        init(SecretKeySpec(key, algorithm))
        doFinal(data)
    }

/** RFC 5869 HKDF-SHA256 producing one 32-byte block. */
internal fun hkdf(ikm: ByteArray, info: String, salt: ByteArray = ByteArray(32)): ByteArray =
    hmac(hmac(salt, ikm), info.toByteArray() + byteArrayOf(1))

/** The low [size] bytes of this non-negative number, big-endian. */
internal fun BigInteger.toBytes(size: Int): ByteArray {
    val raw = toByteArray()
    // Right-aligns the value in size bytes, dropping toByteArray's extra sign byte or any higher
    // bytes. For example, 255 gives [0x00, 0xFF], which becomes [0xFF] at size 1, and 1 becomes
    // [0, 0, 0, 1] at size 4.
    return ByteArray(size).also { raw.copyInto(it, maxOf(0, size - raw.size), maxOf(0, raw.size - size)) }
}

/**
 * Each byte becomes two lowercase hex digits, so 32 bytes give 64 characters.
 */
internal fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

/** AES-256-GCM; the output is the random 12-byte nonce followed by ciphertext and tag. */
internal fun aesGcmSeal(key: ByteArray, plaintext: ByteArray): ByteArray {
    val nonce = randomBytes(NONCE_SIZE)
    // The output length is 12 nonce bytes plus the plaintext size plus 16 tag bytes. The nonce
    // comes first so that aesGcmOpen can read it back.
    return nonce + gcm(Cipher.ENCRYPT_MODE, key, nonce).doFinal(plaintext)
}

/** Opens [aesGcmSeal]'s output; throws a GeneralSecurityException for a wrong key or altered data. */
internal fun aesGcmOpen(key: ByteArray, sealed: ByteArray): ByteArray =
    gcm(Cipher.DECRYPT_MODE, key, sealed.copyOf(NONCE_SIZE)).doFinal(sealed, NONCE_SIZE, sealed.size - NONCE_SIZE)

private fun gcm(mode: Int, key: ByteArray, nonce: ByteArray): Cipher {
    // Any other key size throws IllegalArgumentException before a cipher is built.
    require(key.size == 32) { "AES-256 needs a 32-byte key" }
    return Cipher.getInstance("AES/GCM/NoPadding").apply { init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce)) }
}
