/*
 * Moves files between the device and the server. An upload reads the local file through FileReader
 * and PUTs the raw bytes with the authenticated client. A download picks a client by the form of
 * its URL, and runCatching returns any thrown error as a failure.
 */
package com.dalvifen.core.data.file.datasource

import com.dalvifen.core.common.Uuid
import com.dalvifen.core.data.file.FileReader
import com.dalvifen.core.data.network.ResponseHandler
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.Serializable

@Serializable
data class UploadedFile(val url: String)

class FileRemoteDataSource(
    private val authenticatedHttpClient: HttpClient,
    private val unauthenticatedHttpClient: HttpClient,
    private val responseHandler: ResponseHandler,
    private val fileReader: FileReader,
) {
    /** Uploads the picture at [filePath] as the profile's picture; returns the bytes sent. */
    suspend fun uploadProfileImage(profileId: Uuid, filePath: String): Result<ByteArray> = runCatching {
        val bytes = fileReader.read(filePath)
        responseHandler.handle<UploadedFile> {
            authenticatedHttpClient.put("api/profiles/$profileId/image") {
                contentType(ContentType.Application.OctetStream)
                setBody(bytes)
            }
        }.getOrThrow()
        bytes
    }

    /** Downloads a file: API paths (relative, e.g. a profile's imageUrl) with the session, absolute links without. */
    suspend fun download(url: String): Result<ByteArray> = runCatching {
        // Any URL starting with "http", https included, counts as absolute.
        val client = if (url.startsWith("http")) unauthenticatedHttpClient else authenticatedHttpClient
        val response = client.get(url)
        // A non-2xx status fails the result with an IllegalStateException carrying the status
        // code.
        check(response.status.isSuccess()) { "Download failed (${response.status.value})" }
        response.readRawBytes()
    }
}
