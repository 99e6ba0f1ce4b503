/*
 * Mirrors the server's device list into Room. replaceAll deletes rows whose ids are absent from
 * the new list, then upserts the new list. observe maps rows back to KnownDevice, oldest first.
 */
package com.dalvifen.core.data.auth.datasource

import com.dalvifen.core.data.auth.db.*
import com.dalvifen.core.domain.auth.model.KnownDevice
import kotlinx.coroutines.flow.*

class KnownDeviceLocalDataSource(private val dao: KnownDeviceDao) {
    fun observe(): Flow<List<KnownDevice>> =
        dao.observeAll().map { list -> list.map { KnownDevice(it.deviceId, it.name, it.publicKey, it.createdAtMillis) } }

    suspend fun replaceAll(devices: List<KnownDevice>) {
        dao.deleteAllExcept(devices.map { it.deviceId })
        dao.upsertAll(devices.map { KnownDeviceEntity(it.deviceId, it.name, it.publicKey, it.createdAtMillis) })
    }
}
