/*
 * Holds one catalogue entry, with its catalogue fields fixed in the constructor and a mutable
 * horizon position kept alongside.
 */
package model

/**
 * 目录天体（深空天体或动态计算的太阳系天体）。
 */
data class Target(
    val id: String,
    val name: String,
    val aliases: List<String>,
    val objectType: String,
    val raHours: Double,
    val decDegrees: Double,
    val rightAscension: String,
    val declination: String,
    val rightAscensionRaw: String?,
    val declinationRaw: String?,
    val sizeArcmax: Double?,
    val magnitude: Double?,
    val description: String,
    val equipmentSuggestion: String?,
    val focalLength: Int?,
    val recommendedFilter: String?,
    val visibilityStars: Int,
    val imagePath: String?,
    val available: Boolean,
    val seasonInfo: String?,
    val constellation: String?,
) {
    /**
     * These are declared in the body, so equals, hashCode, copy and toString ignore them. Both
     * stay 0.0 until assigned.
     */
    var altitude: Double = 0.0
    var azimuth: Double = 0.0
}
