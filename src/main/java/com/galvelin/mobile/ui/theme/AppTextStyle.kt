package com.galvelin.mobile.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The TextStyle AppTypography builds: size, weight, family, letter spacing and line height (sp), the rest left to
 * defaults. TextStyle's constructors take inline-class values, which javac cannot call, so Java calls this instead.
 */
fun appTextStyle(fontSize: Int, fontWeight: FontWeight, fontFamily: FontFamily, letterSpacing: Double, lineHeight: Int) =
    TextStyle(
        fontSize = fontSize.sp,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing.sp,
        lineHeight = lineHeight.sp,
    )
