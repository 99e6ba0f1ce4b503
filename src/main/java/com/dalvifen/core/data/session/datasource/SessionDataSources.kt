/*
 * Holds two session sources: SessionDataSource runs the Room DAO on the IO dispatcher, and
 * SessionRemoteDataSource calls the sessions API and wraps the answers in Result. Server lists are
 * fetched through the remote source and written whole into the local one.
 */
package com.dalvifen.core.data.session.datasource

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.di.appJson
import com.dalvifen.core.data.network.ApiException
import com.dalvifen.core.data.network.ResponseHandler
import com.dalvifen.core.data.session.db.SessionEntity
import io.ktor.client.HttpClient
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class SessionDataSource(db: DalviFenRoomDatabase, private val dispatcherProvider: DispatcherProvider) {
    private val dao = db.sessionDao()

    fun observeSessions(profileId: String): Flow<List<SessionEntity>> =
        dao.observeForProfile(profileId).flowOn(dispatcherProvider.io)

    suspend fun replaceSessions(profileId: String, sessions: List<SessionEntity>) =
        withContext(dispatcherProvider.io) { dao.replaceForProfile(profileId, sessions) }

    suspend fun delete(sessionId: String) = withContext(dispatcherProvider.io) { dao.deleteById(sessionId) }
}

class SessionRemoteDataSource(private val httpClient: HttpClient) {
    /**
     * Builds its own ResponseHandler on appJson instead of receiving one.
     */
    private val handler = ResponseHandler(appJson)

    /** The profile's active sessions. */
    suspend fun getSessions(profileId: String): Result<List<SessionEntity>> =
        handler.handle { httpClient.get("api/sessions") { parameter("profileId", profileId) } }

    /** Succeeds also when the server no longer knows the session (404). */
    suspend fun endSession(sessionId: String): Result<Unit> =
        handler.handle<Unit> { httpClient.delete("api/sessions/$sessionId") }
            .recoverCatching { if ((it as? ApiException)?.status != 404) throw it }
}
