/*
 * Collects the distinct profile ids in the pending-change queue, fetches the server's profile list
 * once, and compares each locally stored profile with it by id. The first failing fetch, create or
 * update throws inside runCatching, so the whole push returns that failure and later ids in the
 * loop are not sent.
 */
package com.dalvifen.core.data.backup.sync.operation

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.backup.sync.datasource.PendingChangeDataSource
import com.dalvifen.core.data.backup.sync.datasource.PendingEntityType
import com.dalvifen.core.data.profile.datasource.ProfileLocalDataSource
import com.dalvifen.core.data.profile.datasource.ProfileRemoteDataSource

/**
 * Pushes pending profile changes to the server: a profile it does not know yet is created, a renamed one
 * updated. Personal data stays in the encrypted backup. The engine deletes the pending changes after upload.
 */
class ProfileCreateOperation(
    private val pendingChangeDataSource: PendingChangeDataSource,
    private val profileLocalDataSource: ProfileLocalDataSource,
    private val profileRemoteDataSource: ProfileRemoteDataSource,
) {
    suspend fun pushPending(): Result<Unit> = runCatching {
        // Several queued changes for one profile collapse to one id, so a profile is pushed at
        // most once per run.
        val ids = pendingChangeDataSource.queries.getAll().filter { it.entityType == PendingEntityType.Profile }.map { it.entityId }.distinct()
        // With nothing queued, the server is not contacted at all.
        if (ids.isEmpty()) return@runCatching
        val remote = profileRemoteDataSource.fetchProfiles().getOrThrow().associateBy { it.id }
        for (id in ids) {
            // An id whose profile is no longer stored locally is skipped without error.
            val profile = profileLocalDataSource.getProfile(Uuid(id)) ?: continue
            val known = remote[id]
            when {
                known == null -> profileRemoteDataSource.createProfile(profile.id, profile.displayName).getOrThrow()
                known.displayName != profile.displayName -> profileRemoteDataSource.updateProfile(profile).getOrThrow()
            }
        }
    }
}
