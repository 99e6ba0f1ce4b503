/*
 * Theme setting contract: theme holds the current choice for synchronous reads, and setTheme
 * changes it.
 */
package com.dalvifen.core.domain.theme.repository

import com.dalvifen.core.domain.theme.model.ThemeMode
import kotlinx.coroutines.flow.StateFlow

/** The app's saved theme choice. */
interface ThemeRepository {
    val theme: StateFlow<ThemeMode>

    suspend fun setTheme(mode: ThemeMode)
}
