/*
 * Reads a whole file into memory on the IO dispatcher. A missing or unreadable file makes
 * File.readBytes throw.
 */
package com.dalvifen.core.data.file

import com.dalvifen.core.common.DispatcherProvider
import java.io.File
import kotlinx.coroutines.withContext

class FileReader(private val dispatcherProvider: DispatcherProvider) {
    suspend fun read(path: String): ByteArray = withContext(dispatcherProvider.io) { File(path).readBytes() }
}
