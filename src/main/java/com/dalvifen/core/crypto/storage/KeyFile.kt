/*
 * Wraps one text file under the keys folder of the data directory and does all I/O on the IO
 * dispatcher. write goes through a temporary file that is restricted to its owner before any text
 * lands in it, then moves that file over the target.
 */
package com.dalvifen.core.crypto.storage

import com.dalvifen.core.common.DispatcherProvider
import com.dalvifen.core.common.app.JvmAppInfo
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/** A small text file under `dataDirectory()/keys/`, readable by its owner only where the OS allows. */
internal class KeyFile(private val name: String, private val dispatcherProvider: DispatcherProvider) {
    /**
     * Resolved on each call, so a changed data-directory setting takes effect at the next access.
     */
    private fun file() = File(JvmAppInfo.dataDirectory(), "keys/$name")

    suspend fun read(): String? = withContext(dispatcherProvider.io) { file().takeIf { it.isFile }?.readText() }

    suspend fun write(text: String) = withContext(dispatcherProvider.io) {
        val target = file()
        val dir = target.parentFile.apply { mkdirs() }
        dir.ownerOnly(directory = true)
        val temp = File(dir, "$name.tmp")
        // Removes a temp file left behind by an earlier write that stopped midway.
        temp.delete()
        temp.createNewFile()
        temp.ownerOnly(directory = false)
        temp.writeText(text)
        // The atomic replace means readers see either the old text or the new, never part of it.
        // File systems without atomic moves throw here.
        Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
        Unit
    }

    suspend fun delete() {
        withContext(dispatcherProvider.io) { file().delete() }
    }

    private fun File.ownerOnly(directory: Boolean) {
        // Clearing each permission for everyone and then granting it to the owner alone leaves
        // owner-only access. Only directories keep execute, so that they can be entered.
        setReadable(false, false)
        setReadable(true, true)
        setWritable(false, false)
        setWritable(true, true)
        setExecutable(false, false)
        if (directory) setExecutable(true, true)
    }
}
