/*
 * Wraps content in MaterialTheme with the app's light or dark palette and a typography in which
 * every text style uses the bundled font family. The caller's darkTheme flag is the only switch
 * between the two schemes, and its default reads the system setting.
 */
package com.dalvifen.core.presentation.designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import dalvifen.composeapp.generated.resources.Res
import dalvifen.composeapp.generated.resources.surt_normal_light
import dalvifen.composeapp.generated.resources.surt_normal_regular
import org.jetbrains.compose.resources.Font

/**
 * Only the primary and secondary roles are overridden; every other role keeps lightColorScheme's
 * Material default.
 */
private val LightColors = lightColorScheme(
    primary = Color(0xFF1E5AA8),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFD6E3FF),
    onPrimaryContainer = Color(0xFF001B3E),
    secondary = Color(0xFF00796B),
    onSecondary = Color.White,
)

/**
 * The dark counterpart overrides the same roles, so any role not set here falls back to
 * darkColorScheme's default.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFFA9C7FF),
    onPrimary = Color(0xFF003063),
    primaryContainer = Color(0xFF00458C),
    onPrimaryContainer = Color(0xFFD6E3FF),
    secondary = Color(0xFF4FD8C4),
    onSecondary = Color(0xFF003731),
)

/**
 * The caller resolves the system/light/dark choice and passes it as [darkTheme].
 */
@Composable
fun AppMaterialTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Font from Compose resources is a composable call, so the family has to be built inside
    // composition; only the regular and light weights are bundled.
    val family = FontFamily(
        Font(Res.font.surt_normal_regular, FontWeight.Normal),
        Font(Res.font.surt_normal_light, FontWeight.Light),
    )
    // Each style below copies the Material default and swaps only its fontFamily, keeping sizes,
    // weights and spacing.
    val base = Typography()
    // The scheme is chosen on every recomposition, so a changed darkTheme switches palettes at
    // once.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        typography = Typography(
            displayLarge = base.displayLarge.copy(fontFamily = family),
            displayMedium = base.displayMedium.copy(fontFamily = family),
            displaySmall = base.displaySmall.copy(fontFamily = family),
            headlineLarge = base.headlineLarge.copy(fontFamily = family),
            headlineMedium = base.headlineMedium.copy(fontFamily = family),
            headlineSmall = base.headlineSmall.copy(fontFamily = family),
            titleLarge = base.titleLarge.copy(fontFamily = family),
            titleMedium = base.titleMedium.copy(fontFamily = family),
            titleSmall = base.titleSmall.copy(fontFamily = family),
            bodyLarge = base.bodyLarge.copy(fontFamily = family),
            bodyMedium = base.bodyMedium.copy(fontFamily = family),
            bodySmall = base.bodySmall.copy(fontFamily = family),
            labelLarge = base.labelLarge.copy(fontFamily = family),
            labelMedium = base.labelMedium.copy(fontFamily = family),
            labelSmall = base.labelSmall.copy(fontFamily = family),
        ),
        content = content,
    )
}
