/*
 * Clamps altitude to 0–90 and divides by 90: 45 gives 0.5, -10 gives 0.
 */
package com.galvelin.mobile.ui.detail

internal class AltitudeFractionLambda(private val altitude: Double) : () -> Float {
    override fun invoke(): Float = (altitude.coerceIn(0.0, 90.0) / 90.0).toFloat()
}
