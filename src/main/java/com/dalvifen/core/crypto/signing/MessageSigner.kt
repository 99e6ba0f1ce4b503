/*
 * Signs and verifies Ed25519 messages from encoded keys. Private keys arrive as PKCS#8 and public
 * keys as X.509, and each call builds its own key factory and Signature.
 */
package com.dalvifen.core.crypto.signing

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

/** Ed25519 signatures. */
interface MessageSigner {
    fun sign(message: ByteArray, privateKeyPkcs8: ByteArray): ByteArray

    fun verify(message: ByteArray, signature: ByteArray, publicKeyX509: ByteArray): Boolean
}

class ZeroMessageSigner : MessageSigner {
    /**
     * A malformed private key throws from here.
     */
    override fun sign(message: ByteArray, privateKeyPkcs8: ByteArray): ByteArray =
        Signature.getInstance("Ed25519").run {
            initSign(keyFactory().generatePrivate(PKCS8EncodedKeySpec(privateKeyPkcs8)))
            update(message)
            sign()
        }

    /**
     * Any failure, including a malformed key or signature, is returned as false instead of thrown.
     */
    override fun verify(message: ByteArray, signature: ByteArray, publicKeyX509: ByteArray): Boolean = runCatching {
        Signature.getInstance("Ed25519").run {
            initVerify(keyFactory().generatePublic(X509EncodedKeySpec(publicKeyX509)))
            update(message)
            verify(signature)
        }
    }.getOrDefault(false)

    private fun keyFactory() = KeyFactory.getInstance("Ed25519")
}
