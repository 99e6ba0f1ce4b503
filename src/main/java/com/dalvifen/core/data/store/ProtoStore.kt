/*
 * Keeps one serializable value in a JSON file and exposes it as a StateFlow. The file is read once
 * when the store is built. Each update then runs under a mutex on the IO dispatcher, writes the
 * new value to disk and only then publishes it.
 */
package com.dalvifen.core.data.store

import com.dalvifen.core.common.app.JvmAppInfo
import java.io.File
import java.nio.file.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.sync.*
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class StoragePathProvider {
    /**
     * This is a getter, so the directory is looked up again on every access.
     */
    val dataDirectory: File get() = JvmAppInfo.dataDirectory()

    fun file(name: String): File = File(dataDirectory, name)
}

/** A value kept in a JSON file: read once at creation (default when absent or unreadable). */
class ProtoStore<T>(
    private val file: File,
    private val serializer: KSerializer<T>,
    defaultValue: T,
    private val scope: CoroutineScope,
    private val json: Json,
) {
    /**
     * A missing file and bad JSON both fall back to defaultValue.
     */
    private val state = MutableStateFlow(
        runCatching { json.decodeFromString(serializer, file.readText()) }.getOrDefault(defaultValue),
    )
    private val mutex = Mutex()

    val data: StateFlow<T> = state.asStateFlow()

    /** Writes the transformed value (temp file, then atomic move) and publishes it, even if the caller is cancelled. */
    suspend fun update(transform: (T) -> T): T = scope.async(Dispatchers.IO) {
        // runCatching keeps a failure inside the Result, so the async never fails and cannot
        // cancel the shared scope. getOrThrow then rethrows the failure to the caller.
        runCatching {
            mutex.withLock {
                // The mutex makes each transform see the result of the previous update.
                val next = transform(state.value)
                file.parentFile?.mkdirs()
                val temp = File(file.path + ".tmp")
                temp.writeText(json.encodeToString(serializer, next))
                Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
                // The value is published only after the move, so a failed write leaves both the
                // file and the state unchanged.
                state.value = next
                next
            }
        }
    }.await().getOrThrow()
}
