/*
 * Contract for a profile's sessions: observeSessions streams the stored copy, and refreshSessions
 * fetches it anew.
 */
package com.dalvifen.core.domain.session.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.session.model.Session
import kotlinx.coroutines.flow.Flow

interface SessionRepository {
    /** The profile's active sessions as last fetched, most recently used first. */
    fun observeSessions(profileId: Uuid): Flow<List<Session>>

    /**
     * A failed fetch is reported through Result.
     */
    suspend fun refreshSessions(profileId: Uuid): Result<Unit>

    /** Ends the session at the server; one that is already gone is removed locally too. */
    suspend fun endSession(sessionId: String): Result<Unit>
}
