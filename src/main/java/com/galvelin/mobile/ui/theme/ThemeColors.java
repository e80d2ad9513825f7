/*
 * Defines the app palette as static colors, each made by ColorKt.Color from a packed 0xAARRGGBB
 * long and stored as a long. Several fields are built from the same argument and so hold equal
 * colors. Each is set on its own, so changing one field leaves its twins unchanged.
 */
package com.galvelin.mobile.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ThemeColors {
    public static final long primary = ColorKt.Color(4281298803L);
    public static final long primaryDark = ColorKt.Color(4280373074L);
    public static final long secondary = ColorKt.Color(4292340968L);
    public static final long secondaryDark = ColorKt.Color(4289930782L);

    static {
        // Built but never stored.
        ColorKt.Color(4291315248L);
        ColorKt.Color(4283400018L);
        ColorKt.Color(4290079272L);
    }

    public static final long background = ColorKt.Color(4292323402L);
    public static final long surface = ColorKt.Color(4294505708L);
    public static final long surfaceVariant = ColorKt.Color(4294966776L);
    public static final long onPrimary = ColorKt.Color(4294044383L);
    public static final long onSecondary = ColorKt.Color(4280163870L);
    public static final long onBackground = ColorKt.Color(4285491808L);
    public static final long onSurface = ColorKt.Color(4293189073L);
    public static final long outline = ColorKt.Color(4279308561L);
    /**
     * Holds the same value as onSecondary and darkSurface.
     */
    public static final long error = ColorKt.Color(4280163870L);
    public static final long onError = ColorKt.Color(4280953386L);
    public static final long success = ColorKt.Color(4292927712L);
    public static final long warning = ColorKt.Color(4288256409L);
    public static final long redNight = ColorKt.Color(4284900966L);
    public static final long redDim = ColorKt.Color(4288217088L);
    public static final long gold = ColorKt.Color(4284874752L);
    public static final long amber = ColorKt.Color(4291572531L);
    public static final long cyan = ColorKt.Color(4291594376L);
    public static final long black = ColorKt.Color(4284892228L);
    public static final long green = ColorKt.Color(4278190080L);
    public static final long blue = ColorKt.Color(4278519045L);
    public static final long nearBlack = ColorKt.Color(4278848010L);
    /**
     * Holds the same value as onBackground.
     */
    public static final long onSurfaceVariant = ColorKt.Color(4285491808L);
    /**
     * The dark-prefixed fields reuse values from the light set above: darkBackground equals
     * outline, darkSurface equals onSecondary, darkSurfaceVariant equals onError, darkOnBackground
     * equals success, darkOnSurfaceVariant equals warning, and darkOutline equals redNight.
     */
    public static final long darkBackground = ColorKt.Color(4279308561L);
    public static final long darkSurface = ColorKt.Color(4280163870L);
    public static final long darkSurfaceVariant = ColorKt.Color(4280953386L);
    public static final long darkOnBackground = ColorKt.Color(4292927712L);
    public static final long darkOnSurfaceVariant = ColorKt.Color(4288256409L);
    public static final long darkOutline = ColorKt.Color(4284900966L);
    /**
     * redSecondaryNight equals gold, and redElevated equals nearBlack.
     */
    public static final long redSecondaryNight = ColorKt.Color(4284874752L);
    public static final long redElevated = ColorKt.Color(4278848010L);
}
