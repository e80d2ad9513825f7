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

// ThemeColors holds each Color packed as a Java long; this reads it back as a Color.
private val Long.color: Color get() = Color(toULong())

// ══════════ Light color scheme ══════════

val lightColorScheme: ColorScheme = lightColorScheme(
    primary = ThemeColors.primary.color,
    onPrimary = Color.White,
    primaryContainer = ThemeColors.secondary.color,
    onPrimaryContainer = ThemeColors.primaryDark.color,
    secondary = ThemeColors.primaryDark.color,
    onSecondary = Color.White,
    secondaryContainer = ThemeColors.secondary.color,
    onSecondaryContainer = ThemeColors.primaryDark.color,

    background = ThemeColors.background.color,
    onBackground = ThemeColors.onBackground.color,

    surface = ThemeColors.surface.color,
    onSurface = ThemeColors.onBackground.color,
    surfaceVariant = ThemeColors.surfaceVariant.color,
    onSurfaceVariant = ThemeColors.onSurfaceVariant.color,

    error = ThemeColors.error.color,
    onError = Color.White,
    errorContainer = Color(0xFFFFDAD6),
    onErrorContainer = Color(0xFF410002),
    outline = ThemeColors.outline.color,
)

// Standard dark scheme; not applied by StellarTalkTheme.
private val standardDarkColorScheme: ColorScheme = darkColorScheme(
    primary = ThemeColors.primary.color,
    onPrimary = ThemeColors.darkOnBackground.color,
    primaryContainer = ThemeColors.primaryDark.color,
    onPrimaryContainer = Color(0xFFD7ECE8),
    secondary = Color(0xFF7EC8C6),
    onSecondary = Color(0xFF003735),

    background = ThemeColors.darkBackground.color,
    onBackground = ThemeColors.darkOnBackground.color,

    surface = ThemeColors.darkSurface.color,
    onSurface = ThemeColors.darkOnBackground.color,
    surfaceVariant = ThemeColors.darkSurfaceVariant.color,
    onSurfaceVariant = ThemeColors.darkOnSurfaceVariant.color,

    error = ThemeColors.error.color,
    onError = Color.White,
    outline = ThemeColors.darkOutline.color,
)

// ══════════ Red night vision scheme ══════════

val nightVisionColorScheme: ColorScheme = darkColorScheme(
    // Primary: deep red
    primary = ThemeColors.redNight.color,
    onPrimary = Color(0xFF111111),
    primaryContainer = Color(0xFF330000),
    onPrimaryContainer = ThemeColors.amber.color,
    secondary = ThemeColors.redSecondaryNight.color,
    onSecondary = ThemeColors.amber.color,
    secondaryContainer = Color(0xFF1A0000),
    onSecondaryContainer = ThemeColors.blue.color,

    background = ThemeColors.black.color,
    onBackground = ThemeColors.amber.color,

    surface = ThemeColors.redElevated.color,
    onSurface = ThemeColors.amber.color,
    surfaceVariant = ThemeColors.redDim.color,
    onSurfaceVariant = ThemeColors.blue.color,

    error = ThemeColors.cyan.color,
    onError = Color(0xFF111111),
    errorContainer = Color(0xFF330000),
    onErrorContainer = ThemeColors.amber.color,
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
    // Night vision swaps to the red nightVisionColorScheme; the standard dark scheme is
    // never chosen here, so system dark mode alone has no effect. Callers decide when nightVision
    // is true.
    val colorScheme = if (nightVision) nightVisionColorScheme else lightColorScheme
    // Typography stays the same in both modes; only colors change, so layout and text metrics do
    // not shift when toggling night vision.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = AppTypography.typography,
        content = content
    )
}
