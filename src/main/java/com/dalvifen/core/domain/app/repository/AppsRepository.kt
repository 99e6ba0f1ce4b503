/*
 * Declares the profile's app list, an app's image, and answering an app's data request.
 */
package com.dalvifen.core.domain.app.repository

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.domain.app.model.App
import com.dalvifen.core.domain.app.model.AppDataRequest
import kotlinx.coroutines.flow.Flow

interface AppsRepository {
    /** The profile's apps as last fetched from the server. */
    fun observeApps(profileId: Uuid): Flow<List<App>>

    fun observeApp(profileId: Uuid, appId: String): Flow<App?>

    /**
     * Fetches the profile's apps from the server, after which observeApps and observeApp emit what
     * was fetched.
     */
    suspend fun refreshApps(profileId: Uuid): Result<Unit>

    /** The app's image (PNG or JPEG bytes). */
    suspend fun getAppImage(appId: String): Result<ByteArray>

    /**
     * Fetches the app's data request for userCode. The result is what approveDataRequest and
     * declineDataRequest take back.
     */
    suspend fun getDataRequest(appId: String, userCode: String): Result<AppDataRequest>

    /** Sends [values] (field name to value) with the MFA code; fields that require KYC need a verified profile. */
    suspend fun approveDataRequest(
        profileId: Uuid,
        request: AppDataRequest,
        values: Map<String, String>,
        mfaCode: String,
    ): Result<Unit>

    suspend fun declineDataRequest(request: AppDataRequest): Result<Unit>
}
