package com.dalvifen.dalvifen

import androidx.compose.runtime.Composable

/** Drives the app's lifecycle from the platform's window or activity events. */
@Composable
expect fun DriveLifecycle()
