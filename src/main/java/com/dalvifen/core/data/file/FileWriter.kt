/*
 * Saves image bytes under the images folder of the storage data directory, on the IO dispatcher.
 */
package com.dalvifen.core.data.file

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.data.store.StoragePathProvider
import java.io.File
import kotlinx.coroutines.withContext

class FileWriter(
    private val storagePathProvider: StoragePathProvider,
    private val dispatcherProvider: DispatcherProvider,
) {
    /** Writes [bytes] to `images/<name>` in the data folder and returns the file. */
    suspend fun writeImage(name: String, bytes: ByteArray): File = withContext(dispatcherProvider.io) {
        File(storagePathProvider.dataDirectory, "images/$name").apply {
            // The images folder is created on first use.
            parentFile.mkdirs()
            // An existing file with the same name is overwritten.
            writeBytes(bytes)
        }
    }
}
