/*
 * Turns Ktor responses into Result values and keeps the chosen API environment on disk. handle
 * decodes a 2xx body as T and maps any other status through failure to an ApiException. The
 * environment file is read once at construction.
 */
package com.dalvifen.core.data.network

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.data.store.StoragePathProvider
import com.dalvifen.core.domain.network.*
import io.ktor.client.call.body
import io.ktor.client.statement.*
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** A refused request: [status] is the HTTP status (0: the server was not reached), [error] the server's code. */
class ApiException(val status: Int, val error: String?, message: String) : Exception(message)

@Serializable
private class ErrorBody(val error: String? = null, val message: String? = null)

class ResponseHandler(val json: Json) {
    suspend inline fun <reified T> handle(block: suspend () -> HttpResponse): Result<T> = try {
        val response = block()
        if (response.status.isSuccess()) Result.success(response.body<T>()) else Result.failure(failure(response))
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation is not reported as a failed
        // request.
        throw e
    } catch (e: java.io.IOException) {
        // An IOException means no response arrived, hence status 0 and the network_error code.
        Result.failure(ApiException(0, "network_error", "Cannot reach the server (${e.message ?: e::class.simpleName})"))
    } catch (e: Exception) {
        Result.failure(e)
    }

    suspend fun failure(response: HttpResponse): ApiException {
        // A body that is not the expected error JSON is tolerated. The message then falls back to,
        // for example, "Request failed (500)".
        val body = runCatching { json.decodeFromString<ErrorBody>(response.bodyAsText()) }.getOrNull()
        return ApiException(response.status.value, body?.error, body?.message ?: "Request failed (${response.status.value})")
    }
}

/** Keeps the chosen environment in api_environment.json. */
class JsonApiEnvironmentRepository(
    storage: StoragePathProvider,
    private val json: Json,
    private val dispatcherProvider: DispatcherProvider,
) : ApiEnvironmentRepository {
    private val file = storage.file("api_environment.json")
    /**
     * A missing or unreadable file starts with the default ApiEnvironment.
     */
    private val state = MutableStateFlow(
        runCatching { json.decodeFromString<ApiEnvironment>(file.readText()) }.getOrDefault(ApiEnvironment()),
    )

    override val environment: StateFlow<ApiEnvironment> = state

    override suspend fun setEnvironment(environment: ApiEnvironment) {
        // The file is written before the state changes, so a failed write throws and leaves the
        // old environment in effect.
        withContext(dispatcherProvider.io) { file.writeText(json.encodeToString(environment)) }
        state.value = environment
    }
}
