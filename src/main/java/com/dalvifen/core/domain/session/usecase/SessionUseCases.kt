/*
 * Derives views from the session stream: one use case groups sessions per app and the other
 * filters them to one app; both recompute on every emission.
 */
package com.dalvifen.core.domain.session.usecase

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.session.model.Session
import com.dalvifen.core.domain.session.model.SessionGroup
import com.dalvifen.core.domain.session.repository.SessionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveSessionGroupsUseCase(private val sessionRepository: SessionRepository) {
    /**
     * groupBy keeps first-seen order and never creates an empty group, so first() always has a
     * session; the groups are then sorted by their lowercased app name.
     */
    operator fun invoke(profileId: Uuid): Flow<List<SessionGroup>> =
        sessionRepository.observeSessions(profileId).map { sessions ->
            sessions.groupBy { it.appId }.map { (appId, group) -> SessionGroup(appId, group.first().appName, group) }
                .sortedBy { it.appName.lowercase() }
        }
}

class GetSessionsByAppUseCase(private val sessionRepository: SessionRepository) {
    operator fun invoke(profileId: Uuid, appId: String): Flow<List<Session>> =
        sessionRepository.observeSessions(profileId).map { sessions -> sessions.filter { it.appId == appId } }
}
