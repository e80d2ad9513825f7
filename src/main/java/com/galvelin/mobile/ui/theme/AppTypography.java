package com.galvelin.mobile.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

public abstract class AppTypography {
    public static final Typography typography;

    static {
        // Positional Typography arguments; a slot the app does not set takes the Material3 default
        // for that style from a default Typography. Each TextStyle sets size, weight, default
        // family, letter spacing and line height, and leaves the rest to defaults.
        Typography defaults = new Typography();
        typography = new Typography(
                AppTextStyleKt.appTextStyle(28, FontWeight.Companion.getBold(), FontFamily.Companion.getDefault(), 0, 36),
                defaults.getDisplayMedium(), defaults.getDisplaySmall(), defaults.getHeadlineLarge(),
                AppTextStyleKt.appTextStyle(22, FontWeight.Companion.getSemiBold(), FontFamily.Companion.getDefault(), 0, 28),
                defaults.getHeadlineSmall(),
                AppTextStyleKt.appTextStyle(18, FontWeight.Companion.getSemiBold(), FontFamily.Companion.getDefault(), 0, 24),
                AppTextStyleKt.appTextStyle(16, FontWeight.Companion.getMedium(), FontFamily.Companion.getDefault(), 0.15, 22),
                defaults.getTitleSmall(),
                AppTextStyleKt.appTextStyle(16, FontWeight.Companion.getNormal(), FontFamily.Companion.getDefault(), 0.5, 24),
                AppTextStyleKt.appTextStyle(14, FontWeight.Companion.getNormal(), FontFamily.Companion.getDefault(), 0.25, 20),
                defaults.getBodySmall(),
                AppTextStyleKt.appTextStyle(14, FontWeight.Companion.getMedium(), FontFamily.Companion.getDefault(), 0.1, 20),
                defaults.getLabelMedium(),
                AppTextStyleKt.appTextStyle(11, FontWeight.Companion.getMedium(), FontFamily.Companion.getDefault(), 0.5, 16));
    }
}
