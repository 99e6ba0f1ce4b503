/*
 * Encrypts and decrypts card details with one AES key kept in a file under the app's data
 * directory. The key is loaded lazily on the first encrypt or decrypt, and created at that point
 * if the file is missing. Every call builds its own Cipher, so calls share only the key and the
 * random source.
 */
package com.dalvifen.core.data.security

import com.dalvifen.core.common.app.JvmAppInfo
import java.io.File
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES-256-GCM for stored card details; the key file is created on first use. Output: Base64(iv + ciphertext). */
class CardEncryption(private val keyFile: File = File(JvmAppInfo.dataDirectory(), "keys/card.key")) {
    private val random = SecureRandom()

    private val key: SecretKey by lazy {
        if (!keyFile.exists()) {
            keyFile.parentFile.mkdirs()
            // The key is written to a temp file and then renamed, so the key file never exists
            // half written.
            val tmp = File(keyFile.parentFile, "${keyFile.name}.tmp")
            tmp.writeBytes(KeyGenerator.getInstance("AES").apply { init(256, random) }.generateKey().encoded)
            // Clears read access for everyone, then grants it back to the owner only.
            tmp.setReadable(false, false)
            tmp.setReadable(true, true)
            check(tmp.renameTo(keyFile)) { "Cannot create $keyFile" }
        }
        val bytes = keyFile.readBytes()
        // An AES-256 key is 32 bytes; a key file of any other size throws IllegalStateException
        // instead of being used.
        check(bytes.size == 32) { "Invalid card key in $keyFile" }
        SecretKeySpec(bytes, "AES")
    }

    fun encrypt(plainText: String): String {
        // Draws a fresh random 12-byte IV for every call, because GCM must never reuse an IV with
        // the same key.
        val iv = ByteArray(IV_SIZE).also(random::nextBytes)
        val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv)) }
        // doFinal appends the 16-byte tag, so 10 bytes of text give 12 + 10 + 16 = 38 bytes, which
        // is 52 Base64 characters.
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(plainText.encodeToByteArray()))
    }

    fun decrypt(encoded: String): String {
        val bytes = Base64.getDecoder().decode(encoded)
        val cipher = Cipher.getInstance(TRANSFORMATION).apply {
            // The first 12 bytes are the IV and the rest is ciphertext plus tag; doFinal throws if
            // the tag does not match.
            init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, IV_SIZE))
        }
        return cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE).decodeToString()
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
    }
}
