/*
 * Declares where the device key is held, and a store that saves or clears that choice.
 */
package com.dalvifen.core.crypto.storage

/** Where the device key lives; the data layer persists it. */
enum class DeviceKeyStrength { Software, Hardware }

interface DeviceKeyStrengthStore {
    suspend fun save(strength: DeviceKeyStrength)

    suspend fun clear()
}
