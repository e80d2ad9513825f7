/*
 * Immutable value record for one recommended object, carrying its vei and difficulty scores,
 * raHours/decDegrees, altitude and an optional VisualTag.
 */
package com.galvelin.mobile.core.observing

data class VeiRecommendation(
    val uuid: String,
    val name: String,
    val objectType: String,
    @JvmField val vei: Double,
    val difficulty: Double,
    val difficultyLabel: String,
    val raHours: Double,
    val decDegrees: Double,
    val altitude: Double,
    val conditions: Double,
    val adaptation: Double,
    val tag: VisualTag? = null,
)
