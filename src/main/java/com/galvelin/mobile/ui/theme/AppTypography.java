package com.galvelin.mobile.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
    public static final Typography typography;

    static {
        // Positional Typography arguments; a null slot takes the Material3 default for that style.
        // The final bitmask tells the constructor which slots were passed, so adding or moving a
        // style must update both the slot and the mask together. Each TextStyle sets size, weight,
        // default family, letter spacing and line height, and leaves the rest to defaults via its
        // own mask.
        typography = new Typography(
                new TextStyle(0L, TextUnitKt.getSp(28), FontWeight.Companion.getBold(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(36), null, null, null, 0, 0, null, 16645977, null),
                null, null, null,
                new TextStyle(0L, TextUnitKt.getSp(22), FontWeight.Companion.getSemiBold(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(28), null, null, null, 0, 0, null, 16645977, null),
                null,
                new TextStyle(0L, TextUnitKt.getSp(18), FontWeight.Companion.getSemiBold(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null),
                new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getMedium(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.15), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(22), null, null, null, 0, 0, null, 16645977, null),
                null,
                new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.5), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645977, null),
                new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getNormal(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.25), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null),
                null,
                new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getMedium(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.1), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16645977, null),
                null,
                new TextStyle(0L, TextUnitKt.getSp(11), FontWeight.Companion.getMedium(), null, null, FontFamily.Companion.getDefault(), null, TextUnitKt.getSp(0.5), null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16645977, null),
                10542, null);
    }
}
