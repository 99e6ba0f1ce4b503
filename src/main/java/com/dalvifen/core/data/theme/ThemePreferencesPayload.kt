/*
 * Holds the persisted theme choice; a mode missing from the JSON decodes as System.
 */
package com.dalvifen.core.data.theme

import com.dalvifen.core.domain.theme.model.ThemeMode
import kotlinx.serialization.Serializable

@Serializable
data class ThemePreferencesPayload(val mode: ThemeMode = ThemeMode.System)
