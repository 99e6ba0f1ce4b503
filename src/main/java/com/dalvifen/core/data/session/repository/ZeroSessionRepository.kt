/*
 * Serves a profile's sessions from the local table, joined with known device names, and refreshes
 * or ends them through the server. Local rows change only after the server call succeeds.
 */
package com.dalvifen.core.data.session.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.session.datasource.SessionDataSource
import com.dalvifen.core.data.session.datasource.SessionRemoteDataSource
import com.dalvifen.core.domain.auth.repository.KnownDeviceRepository
import com.dalvifen.core.domain.session.model.Session
import com.dalvifen.core.domain.session.repository.SessionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

class ZeroSessionRepository(
    private val sessionDataSource: SessionDataSource,
    private val sessionRemoteDataSource: SessionRemoteDataSource,
    private val knownDeviceRepository: KnownDeviceRepository,
    private val dispatcherProvider: DispatcherProvider,
) : SessionRepository {
    /**
     * combine waits for a first value from both flows. Emitting an empty device list at start lets
     * sessions appear before the devices load, at first without names.
     */
    override fun observeSessions(profileId: Uuid): Flow<List<Session>> =
        combine(
            sessionDataSource.observeSessions(profileId.value),
            knownDeviceRepository.observeDevices().onStart { emit(emptyList()) },
        ) { sessions, devices ->
            val names = devices.associate { it.deviceId to it.name }
            sessions.map {
                // names[it.deviceId] is null for devices not in the known list; if two devices
                // share an id, associate keeps the last one.
                Session(it.id, it.profileId, it.appId, it.appName, it.deviceId, names[it.deviceId], it.createdAtMillis, it.lastUsedAtMillis)
            }
        }

    override suspend fun refreshSessions(profileId: Uuid): Result<Unit> = withContext(dispatcherProvider.io) {
        // On failure the local sessions stay as they were. On success the profile's rows are
        // replaced by the server's list.
        sessionRemoteDataSource.getSessions(profileId.value).map { sessions ->
            sessionDataSource.replaceSessions(profileId.value, sessions)
        }
    }

    override suspend fun endSession(sessionId: String): Result<Unit> = withContext(dispatcherProvider.io) {
        // The local row is deleted only when the remote call succeeds, and a 404 counts as
        // success.
        sessionRemoteDataSource.endSession(sessionId).onSuccess { sessionDataSource.delete(sessionId) }
    }
}
