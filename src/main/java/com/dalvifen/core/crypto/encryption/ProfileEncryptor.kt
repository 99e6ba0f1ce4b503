/*
 * Implements public-key encryption to an X25519 recipient. encrypt makes a one-time key pair,
 * agrees a secret with the recipient's public key, and seals the data with AES-GCM under a key
 * that HKDF derives using the ephemeral public key as salt. decrypt splits that public key off the
 * front and repeats the agreement with the recipient's private key.
 */
package com.dalvifen.core.crypto.encryption

import com.dalvifen.core.crypto.aesGcmOpen
import com.dalvifen.core.crypto.aesGcmSeal
import com.dalvifen.core.crypto.hkdf
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.KeyAgreement

/** Encrypts data for an X25519 public key (ephemeral ECDH + HKDF-SHA256 + AES-256-GCM). */
interface ProfileEncryptor {
    /** A new X25519 key pair: (X.509 public key, PKCS#8 private key). */
    fun generateKeyPair(): Pair<ByteArray, ByteArray>

    fun encrypt(plaintext: ByteArray, recipientPublicKey: ByteArray): ByteArray

    /** Throws a GeneralSecurityException when [privateKey] does not match or the data was altered. */
    fun decrypt(ciphertext: ByteArray, privateKey: ByteArray): ByteArray
}

class ZeroProfileEncryptor : ProfileEncryptor {
    override fun generateKeyPair(): Pair<ByteArray, ByteArray> =
        KeyPairGenerator.getInstance("X25519").generateKeyPair().let { it.public.encoded to it.private.encoded }

    /** Output: the ephemeral X.509 public key (44 bytes), then the AES-GCM box. */
    override fun encrypt(plaintext: ByteArray, recipientPublicKey: ByteArray): ByteArray {
        // A fresh pair is made for each message, so each ciphertext uses its own shared key.
        val (ephemeralPublic, ephemeralPrivate) = generateKeyPair()
        return ephemeralPublic + aesGcmSeal(sharedKey(ephemeralPrivate, recipientPublicKey, ephemeralPublic), plaintext)
    }

    override fun decrypt(ciphertext: ByteArray, privateKey: ByteArray): ByteArray {
        val ephemeralPublic = ciphertext.copyOf(PUBLIC_KEY_SIZE)
        // Both sides pass the same ephemeral public key as the HKDF salt, which is why agreeing
        // from either side yields the same AES key.
        return aesGcmOpen(sharedKey(privateKey, ephemeralPublic, ephemeralPublic), ciphertext.copyOfRange(PUBLIC_KEY_SIZE, ciphertext.size))
    }

    private fun sharedKey(privateKey: ByteArray, publicKey: ByteArray, ephemeralPublic: ByteArray): ByteArray {
        val factory = KeyFactory.getInstance("X25519")
        val agreement = KeyAgreement.getInstance("X25519")
        agreement.init(factory.generatePrivate(PKCS8EncodedKeySpec(privateKey)))
        agreement.doPhase(factory.generatePublic(X509EncodedKeySpec(publicKey)), true)
        // The raw X25519 secret is the HKDF input, with info "profile-encryption", and the 32-byte
        // output meets gcm's key-size check.
        return hkdf(agreement.generateSecret(), "profile-encryption", ephemeralPublic)
    }

    private companion object {
        /**
         * An X25519 public key in X.509 form is a 12-byte header plus the 32-byte key.
         */
        const val PUBLIC_KEY_SIZE = 44
    }
}
