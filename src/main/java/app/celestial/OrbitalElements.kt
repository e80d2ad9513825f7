package app.celestial

/**
 * Keplerian elements of a planet and their rates per Julian century from J2000; angles in degrees.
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
