/*
 * Builds a DrawScope lambda that draws a compass: an outline circle inset 5 px from half the
 * width, a pointer from the centre toward the azimuth, and a fixed dot above the centre marking
 * north.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.cos
import kotlin.math.sin

/**
 * The pointer is 70% of the radius long; az 90 gives rad 0, so it points right, and az 0 gives -90
 * degrees, so it points up because screen y grows downward.
 */
fun createCompassPointerDraw(az: Double, pointerColor: Color, outlineColor: Color) =
    { scope: DrawScope ->
        val center = scope.size.width / 2f
        val centerY = scope.size.height / 2f
        val radius = center - 5f

        scope.drawCircle(color = outlineColor, radius = radius, center = Offset(center, centerY), style = Stroke(width = 3f))

        // Azimuth 0 points up, so shift by 90 degrees
        val rad = Math.toRadians(az - 90)
        val length = 0.7f * radius
        val x = cos(rad).toFloat() * length
        val y = length * sin(rad).toFloat()
        scope.drawLine(pointerColor, Offset(center, centerY), Offset(center + x, centerY + y), strokeWidth = 4f, cap = StrokeCap.Round)
        scope.drawCircle(color = pointerColor, radius = 4f, center = Offset(center, centerY - radius * 0.85f))
    }
