/*
 * Creates Ed25519 device key pairs through the JCA and carries them in their standard encoded
 * forms.
 */
package com.dalvifen.core.crypto.keys

import java.security.KeyPairGenerator
import java.util.Base64

/** An Ed25519 key pair: [publicKey] X.509-encoded, [privateKey] PKCS#8-encoded. */
data class DeviceKeyPair(val publicKey: ByteArray, val privateKey: ByteArray) {
    /**
     * Encoded afresh on each read, as standard Base64 with padding.
     */
    val publicKeyBase64: String get() = Base64.getEncoder().encodeToString(publicKey)
}

interface DeviceKeyGenerator {
    fun generate(): DeviceKeyPair
}

class JvmDeviceKeyGenerator : DeviceKeyGenerator {
    override fun generate(): DeviceKeyPair =
        KeyPairGenerator.getInstance("Ed25519").generateKeyPair().let { DeviceKeyPair(it.public.encoded, it.private.encoded) }
}
