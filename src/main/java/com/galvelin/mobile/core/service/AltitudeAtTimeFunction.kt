package com.galvelin.mobile.core.service

/**
 * Fixes the timestamp once so every altitude read through it shares one moment.
 */
class AltitudeAtTimeFunction(
    private val objects: AstroObjectService,
    private val now: Long
) : (Double, Double) -> Double {
    override fun invoke(ra: Double, dec: Double) = objects.calculator.getAltitude(ra, dec, now)
}
