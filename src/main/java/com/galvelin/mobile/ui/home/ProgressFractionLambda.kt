package com.galvelin.mobile.ui.home

class ProgressFractionLambda(
    private val obj: AstroObjectUi
) : () -> Float {
    /**
     * Example: altitude 45.0 gives 0.5; negative altitudes give 0 and anything above 90 gives 1.
     */
    override fun invoke(): Float {
        // Altitude clamped to 0..90 degrees, as a fraction of 90
        return (obj.altitude.coerceIn(0.0, 90.0) / 90.0).toFloat()
    }
}
