/*
 * Supplies the app's version and debug flag, plus the setting lookup and data folder that other
 * desktop code reads.
 */
package com.dalvifen.core.common.app

import java.io.File

interface AppInfo {
    val versionName: String
    fun isDebugBuild(): Boolean
}

/**
 * Reads the desktop build's settings: a system property wins over the environment variable.
 * - dalvifen.debug / DALVIFEN_DEBUG: "true" for a debug build
 * - dalvifen.dataDir / DALVIFEN_DATA_DIR: the app's data folder (default ~/.dalvifen)
 * - dalvifen.apiUrl / DALVIFEN_API_URL: the backend's base URL
 */
class JvmAppInfo : AppInfo {
    /**
     * Read once when the instance is built, and falls back to 1.0.0 when neither source is set.
     */
    override val versionName: String = setting("dalvifen.version", "DALVIFEN_VERSION") ?: "1.0.0"

    override fun isDebugBuild(): Boolean = setting("dalvifen.debug", "DALVIFEN_DEBUG").toBoolean()

    companion object {
        // Blank values count as unset, so an empty system property still lets the environment
        // variable through.
        fun setting(property: String, environment: String): String? =
            System.getProperty(property)?.takeIf { it.isNotBlank() }
                ?: System.getenv(environment)?.takeIf { it.isNotBlank() }

        // Creates the folder on every call, so callers can write into it right away.
        fun dataDirectory(): File =
            File(setting("dalvifen.dataDir", "DALVIFEN_DATA_DIR") ?: "${System.getProperty("user.home")}/.dalvifen")
                .also { it.mkdirs() }
    }
}
