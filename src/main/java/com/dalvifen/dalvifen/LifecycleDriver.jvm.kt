package com.dalvifen.dalvifen

import androidx.compose.runtime.Composable

/**
 * The JVM actual of DriveLifecycle; calling it composes nothing.
 */
@Composable
actual fun DriveLifecycle() {
    // No-op on JVM/Desktop
}
