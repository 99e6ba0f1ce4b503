/*
 * Stores the device key pair in the device_key KeyFile as two Base64 lines, public key first, and
 * rebuilds the pair from them on load.
 */
package com.dalvifen.core.crypto.storage

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.crypto.keys.DeviceKeyPair
import java.util.Base64

interface DeviceKeyStorage {
    suspend fun save(keyPair: DeviceKeyPair)

    suspend fun load(): DeviceKeyPair?

    suspend fun clear()
}

class JvmDeviceKeyStorage(dispatcherProvider: DispatcherProvider) : DeviceKeyStorage {
    private val file = KeyFile("device_key", dispatcherProvider)

    override suspend fun save(keyPair: DeviceKeyPair) {
        val encoder = Base64.getEncoder()
        file.write(encoder.encodeToString(keyPair.publicKey) + "\n" + encoder.encodeToString(keyPair.privateKey))
    }

    override suspend fun load(): DeviceKeyPair? {
        // A missing file gives null. Otherwise each line is trimmed and decoded and the first two
        // are used, so a file with fewer than two lines throws.
        val (publicKey, privateKey) = file.read()?.lines()?.map { Base64.getDecoder().decode(it.trim()) } ?: return null
        return DeviceKeyPair(publicKey, privateKey)
    }

    override suspend fun clear() = file.delete()
}
