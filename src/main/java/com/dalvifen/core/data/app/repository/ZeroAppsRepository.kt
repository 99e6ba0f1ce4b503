/*
 * Serves a profile's apps from the local table and keeps it in step with the server. Reads turn
 * AppEntity rows into App by splitting the comma-joined field names that refreshApps wrote.
 * refreshApps replaces the profile's rows with the server list. Approving a data request first
 * checks verification for fields that need it, then sends the signed approval and refreshes the
 * list.
 */
package com.dalvifen.core.data.app.repository

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.app.datasource.AppLocalDataSource
import com.dalvifen.core.data.app.datasource.AppRemoteDataSource
import com.dalvifen.core.data.app.db.AppEntity
import com.dalvifen.core.domain.app.model.App
import com.dalvifen.core.domain.app.model.AppDataRequest
import com.dalvifen.core.domain.app.repository.AppsRepository
import com.dalvifen.core.domain.profile.model.KycStatus
import com.dalvifen.core.domain.profile.repository.ProfileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class ZeroAppsRepository(
    private val appLocalDataSource: AppLocalDataSource,
    private val appRemoteDataSource: AppRemoteDataSource,
    private val profileRepository: ProfileRepository,
    private val dispatcherProvider: DispatcherProvider,
) : AppsRepository {
    /**
     * Blank pieces are dropped, so an empty stored string gives an empty list rather than one
     * empty name. For example, "email,phone" becomes [email, phone].
     */
    override fun observeApps(profileId: Uuid): Flow<List<App>> =
        appLocalDataSource.observeApps(profileId.value).map { apps ->
            apps.map { App(it.appId, it.name, it.sharedFields.split(',').filter(String::isNotBlank), it.lastSharedAtMillis) }
        }

    override fun observeApp(profileId: Uuid, appId: String): Flow<App?> =
        observeApps(profileId).map { apps -> apps.firstOrNull { it.id == appId } }

    override suspend fun refreshApps(profileId: Uuid): Result<Unit> = withContext(dispatcherProvider.io) {
        // Result.map runs the replace only on success, so a failed fetch keeps the cached rows. An
        // exception thrown by the replace itself is not caught by map.
        appRemoteDataSource.getApps(profileId.value).map { apps ->
            val rows = apps.map { AppEntity(profileId.value, it.appId, it.name, it.sharedFields.joinToString(","), it.lastSharedAtMillis) }
            appLocalDataSource.replaceApps(profileId.value, rows)
        }
    }

    override suspend fun getAppImage(appId: String): Result<ByteArray> = appRemoteDataSource.getAppImage(appId)

    override suspend fun getDataRequest(appId: String, userCode: String): Result<AppDataRequest> =
        appRemoteDataSource.getRequest(appId, userCode)

    override suspend fun approveDataRequest(
        profileId: Uuid,
        request: AppDataRequest,
        values: Map<String, String>,
        mfaCode: String,
    ): Result<Unit> = withContext(dispatcherProvider.io) {
        val needsKyc = request.requestedFields.filter { it.requiresKyc }.map { it.name }
        // The profile is read only when a requested field needs KYC. A missing profile counts as
        // unverified.
        if (needsKyc.isNotEmpty() && profileRepository.getProfile(profileId)?.kycStatus != KycStatus.Verified) {
            return@withContext Result.failure(IllegalStateException("Verify your identity first to share: ${needsKyc.joinToString()}"))
        }
        // The MFA code is trimmed before sending. The refresh result is discarded, so the approval
        // still reports success when the refresh fails.
        appRemoteDataSource.approve(request, profileId.value, values, mfaCode.trim()).map { refreshApps(profileId); Unit }
    }

    override suspend fun declineDataRequest(request: AppDataRequest): Result<Unit> = appRemoteDataSource.decline(request)
}
