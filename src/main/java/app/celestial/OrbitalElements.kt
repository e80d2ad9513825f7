package app.celestial

/**
 * Keplerian elements of one planet at J2000; each rate is per Julian century, angles in degrees.
 */
data class OrbitalElements(
    val semiMajorAxis: Double,
    val semiMajorAxisRate: Double,
    val eccentricity: Double,
    val eccentricityRate: Double,
    val inclination: Double,
    val inclinationRate: Double,
    val ascendingNode: Double,
    val ascendingNodeRate: Double,
    val perihelionLongitude: Double,
    val perihelionLongitudeRate: Double,
    val meanLongitude: Double,
    val meanLongitudeRate: Double,
)
