/*
 * Lets debug builds point the HTTP clients at a custom server, and works out the base URL once
 * from the saved choice.
 */
package com.dalvifen.core.domain.network

import com.dalvifen.core.common.app.*
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

/** Local: the dalvifen.apiUrl setting (default: the stand-in on this machine); Custom: [customUrl]. */
@Serializable
data class ApiEnvironment(val kind: Kind = Kind.Local, val customUrl: String = "") {
    enum class Kind { Local, Custom }
}

interface ApiEnvironmentRepository {
    /** The saved choice; the HTTP clients use it from the next start. */
    val environment: StateFlow<ApiEnvironment>

    suspend fun setEnvironment(environment: ApiEnvironment)
}

/**
 * Picks the URL in this order: a non-blank Custom URL, then the dalvifen.apiUrl setting, then a
 * fixed local address. A trailing slash is added when missing, so "…/v1" becomes "…/v1/".
 */
class ApiUrlProvider(appInfo: AppInfo, environmentRepository: ApiEnvironmentRepository) {
    /** Fixed at creation; a chosen environment counts in debug builds only. */
    val baseUrl: String = (
        environmentRepository.environment.value
            .takeIf { appInfo.isDebugBuild() && it.kind == ApiEnvironment.Kind.Custom && it.customUrl.isNotBlank() }
            ?.customUrl?.trim()
            ?: JvmAppInfo.setting("dalvifen.apiUrl", "DALVIFEN_API_URL")
            ?: "http://127.0.0.1:8080/"
        ).let { if (it.endsWith("/")) it else "$it/" }
}
