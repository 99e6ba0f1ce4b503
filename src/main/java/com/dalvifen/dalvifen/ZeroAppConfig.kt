/*
 * Exposes AppInfo's debug flag as AppConfig; a release build is defined as any non-debug build.
 */
package com.dalvifen.dalvifen

import com.dalvifen.core.common.app.AppInfo
import com.dalvifen.core.domain.appconfig.AppConfig

class ZeroAppConfig(
    private val appInfo: AppInfo,
) : AppConfig {
    override fun isDebugBuild(): Boolean = appInfo.isDebugBuild()

    override fun isReleaseBuild(): Boolean = !isDebugBuild()
}
