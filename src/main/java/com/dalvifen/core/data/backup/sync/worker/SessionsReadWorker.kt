/*
 * Reads the login state once and, when a user is signed in with an active profile, downloads that
 * profile's sessions and replaces the stored rows for that profile on the IO dispatcher. A failure
 * from the remote call is returned unchanged, and the database is written only on success.
 */
package com.dalvifen.core.data.backup.sync.worker

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.data.db.room.DalviFenRoomDatabase
import com.dalvifen.core.data.session.datasource.SessionRemoteDataSource
import com.dalvifen.core.domain.user.data.getActiveProfileId
import com.dalvifen.core.domain.user.state.LoginState
import com.dalvifen.core.domain.user.state.UserStateMonitor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** Fetches the active profile's sessions into the account database. */
class SessionsReadWorker(
    private val userStateMonitor: UserStateMonitor,
    private val sessionRemoteDataSource: SessionRemoteDataSource,
    db: DalviFenRoomDatabase,
    private val dispatcherProvider: DispatcherProvider,
) {
    private val dao = db.sessionDao()

    suspend fun run(): Result<Unit> {
        val state = userStateMonitor.state.first()
        // Signed out, or no active profile: the run counts as a success with nothing fetched.
        val profileId = (state as? LoginState.LoggedIn)?.userData?.getActiveProfileId()?.value ?: return Result.success(Unit)
        return sessionRemoteDataSource.getSessions(profileId).map { sessions ->
            withContext(dispatcherProvider.io) { dao.replaceForProfile(profileId, sessions) }
        }
    }
}
