/*
 * Declares the build-type checks that code can ask at run time.
 */
package com.dalvifen.core.domain.appconfig

interface AppConfig {
    fun isDebugBuild(): Boolean

    fun isReleaseBuild(): Boolean
}
