/*
 * Builds the Ktor clients for the data layer. The base CIO client speaks JSON against the
 * configured API base URL. The authenticated client is the same setup plus an HttpSend
 * interceptor, and the qualifiers let the injector tell the two apart.
 */
package com.dalvifen.core.data.di

import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.data.auth.TokenRefreshManager
import com.dalvifen.core.domain.network.ApiUrlProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.*
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.*
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import me.tatarka.inject.annotations.Qualifier

@Qualifier
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class UnauthenticatedHttpClient

@Qualifier
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class AuthenticatedHttpClient

val appJson = Json {
    // Unknown response fields are skipped, so extra fields from the server do not fail decoding.
    ignoreUnknownKeys = true
    // Properties left at their default values are still written into request bodies.
    encodeDefaults = true
}

/** JSON requests against the API base URL; paths are relative ("api/..."). */
fun createHttpClient(urlProvider: ApiUrlProvider, appInfo: AppInfo): HttpClient = HttpClient(CIO) {
    install(ContentNegotiation) { json(appJson) }
    defaultRequest {
        url(urlProvider.baseUrl)
        contentType(ContentType.Application.Json)
        headers.append(HttpHeaders.UserAgent, "DalviFen/${appInfo.versionName}")
    }
}

/** Adds the bearer token (renewed first when expired) and, on a 401, refreshes once and retries. */
fun createAuthenticatedHttpClient(
    urlProvider: ApiUrlProvider,
    tokenRefreshManager: TokenRefreshManager,
    appInfo: AppInfo,
): HttpClient = createHttpClient(urlProvider, appInfo).apply {
    plugin(HttpSend).intercept { request ->
        val token = tokenRefreshManager.accessToken()
        token?.let { request.headers[HttpHeaders.Authorization] = "Bearer $it" }
        val call = execute(request)
        // Only a 401 on a request that carried a token triggers a refresh. Any other status is
        // returned as it is.
        if (call.response.status != HttpStatusCode.Unauthorized || token == null) return@intercept call
        // If the refresh yields no token, the original 401 response is returned.
        val fresh = tokenRefreshManager.refresh(token) ?: return@intercept call
        request.headers[HttpHeaders.Authorization] = "Bearer $fresh"
        // The retry's response is returned even if it is another 401; no second refresh is
        // attempted.
        execute(request)
    }
}
