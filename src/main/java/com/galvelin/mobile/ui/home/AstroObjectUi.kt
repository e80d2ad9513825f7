/*
 * Immutable display row for one sky object, holding preformatted magnitude, score, horizontal
 * position and equatorial coordinates in degrees.
 */
package com.galvelin.mobile.ui.home

data class AstroObjectUi(
    val uuid: String,
    val name: String,
    val objectType: String,
    val magnitudeDisplay: String,
    val veiScore: Int,
    val altitude: Double,
    val azimuth: Double,
    val constellation: String?,
    val angularDistance: Double?,
    val raDeg: Double,
    val decDeg: Double,
    val isPlanet: Boolean,
)
