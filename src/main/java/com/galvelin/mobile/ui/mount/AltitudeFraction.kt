/*
 * Clamps the altitude to 0..90 degrees and divides by 90, so 45 gives 0.5 and -10 gives 0.
 */
package com.galvelin.mobile.ui.mount

class AltitudeFraction(
    private val altitude: Double,
) : () -> Float {
    override fun invoke(): Float = (altitude.coerceIn(0.0, 90.0) / 90.0).toFloat()
}
