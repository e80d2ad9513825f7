/*
 * Holds one body's right ascension in hours, declination in degrees and distance.
 */
package app.celestial

data class PlanetPosition(
    val name: String,
    val raHours: Double,
    val decDegrees: Double,
    val distanceAu: Double,
)
