/*
 * The theme choices a user can save: follow the system, light or dark.
 */
package com.dalvifen.core.domain.theme.model

enum class ThemeMode { System, Light, Dark }
