/*
 * Wraps the two backup endpoints on the authenticated HTTP client. Each call sends the backup auth
 * hash as a header and turns the response into a Result through a shared ResponseHandler. Upload
 * PUTs the encrypted backup as JSON. Download GETs it and turns a 404 from the server into a
 * successful null rather than a failure.
 */
package com.dalvifen.core.data.backup.datasource

import com.dalvifen.core.data.di.appJson
import com.dalvifen.core.data.network.ApiException
import com.dalvifen.core.data.network.ResponseHandler
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable

/** What the server keeps: the content key sealed with the backup key, and the content encrypted with it (Base64). */
@Serializable
data class EncryptedBackup(val sealedKey: String, val content: String)

/** Backup calls need a session and the backup auth hash (proof of the backup key) in [AUTH_HASH_HEADER]. */
class BackupRemoteDataSource(
    private val httpClient: HttpClient,
    @Suppress("UNUSED_PARAMETER") unauthenticatedHttpClient: HttpClient,
) {
    private val handler = ResponseHandler(appJson)

    /**
     * The body is EncryptedBackup serialized as JSON, with both fields already Base64 text.
     */
    suspend fun upload(authHash: String, backup: EncryptedBackup): Result<Unit> = handler.handle {
        httpClient.put("api/backup") {
            header(AUTH_HASH_HEADER, authHash)
            contentType(ContentType.Application.Json)
            setBody(backup)
        }
    }

    /** Null when the account has no backup yet. */
    suspend fun download(authHash: String): Result<EncryptedBackup?> =
        handler.handle<EncryptedBackup> { httpClient.get("api/backup") { header(AUTH_HASH_HEADER, authHash) } }
            .recoverCatching { if ((it as? ApiException)?.status == 404) null else throw it }

    /**
     * The one header name used by both upload and download for the auth hash.
     */
    companion object {
        const val AUTH_HASH_HEADER = "X-Backup-Auth"
    }
}
