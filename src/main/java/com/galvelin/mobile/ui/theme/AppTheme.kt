package com.galvelin.mobile.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/*
 * Application theme.
 *
 * See com.galvelin.mobile.ui.theme.ThemeColors for the color palette.
 */

// ══════════ Light color scheme ══════════

val lightColorScheme: ColorScheme = lightColorScheme(
    primary = ThemeColors.primary,
    onPrimary = Color.White,
    primaryContainer = ThemeColors.secondary,
    onPrimaryContainer = ThemeColors.primaryDark,
    secondary = ThemeColors.primaryDark,
    onSecondary = Color.White,
    secondaryContainer = ThemeColors.secondary,
    onSecondaryContainer = ThemeColors.primaryDark,

    background = ThemeColors.background,
    onBackground = ThemeColors.onBackground,

    surface = ThemeColors.surface,
    onSurface = ThemeColors.onBackground,
    surfaceVariant = ThemeColors.surfaceVariant,
    onSurfaceVariant = ThemeColors.onSurfaceVariant,

    error = ThemeColors.error,
    onError = Color.White,
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
    outline = ThemeColors.outline,
)

// Standard dark scheme; not applied by StellarTalkTheme.
private val standardDarkColorScheme: ColorScheme = darkColorScheme(
    primary = ThemeColors.primary,
    onPrimary = ThemeColors.darkOnBackground,
    primaryContainer = ThemeColors.primaryDark,
    onPrimaryContainer = Color(0xFFD7ECE8),
    secondary = Color(0xFF7EC8C6),
    onSecondary = Color(0xFF003735),

    background = ThemeColors.darkBackground,
    onBackground = ThemeColors.darkOnBackground,

    surface = ThemeColors.darkSurface,
    onSurface = ThemeColors.darkOnBackground,
    surfaceVariant = ThemeColors.darkSurfaceVariant,
    onSurfaceVariant = ThemeColors.darkOnSurfaceVariant,

    error = ThemeColors.error,
    onError = Color.White,
    outline = ThemeColors.darkOutline,
)

// ══════════ Red night vision scheme ══════════

val darkColorScheme: ColorScheme = darkColorScheme(
    // Primary: deep red
    primary = ThemeColors.redNight,
    onPrimary = Color(0xFF111111),
    primaryContainer = Color(0xFF330000),
    onPrimaryContainer = ThemeColors.amber,
    secondary = ThemeColors.redSecondaryNight,
    onSecondary = ThemeColors.amber,
    secondaryContainer = Color(0xFF1A0000),
    onSecondaryContainer = ThemeColors.blue,

    background = ThemeColors.black,
    onBackground = ThemeColors.amber,

    surface = ThemeColors.redElevated,
    onSurface = ThemeColors.amber,
    surfaceVariant = ThemeColors.redDim,
    onSurfaceVariant = ThemeColors.blue,

    error = ThemeColors.cyan,
    onError = Color(0xFF111111),
    errorContainer = Color(0xFF330000),
    onErrorContainer = ThemeColors.amber,
    outline = Color(0xFF330000),
)

/**
 * Wraps content with the app theme.
 * @param nightVision When true, applies red night vision; false for light mode.
 */
@Composable
fun StellarTalkTheme(
    nightVision: Boolean = false,
    content: @Composable () -> Unit
) {
    // Night vision swaps to the red scheme named darkColorScheme; the standard dark scheme is
    // never chosen here, so system dark mode alone has no effect. Callers decide when nightVision
    // is true.
    val colorScheme = if (nightVision) darkColorScheme else lightColorScheme
    // Typography stays the same in both modes; only colors change, so layout and text metrics do
    // not shift when toggling night vision.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppTypography.typography,
        content = content
    )
}
