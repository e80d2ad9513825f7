/*
 * Display-ready object data built by ObjectDetailViewModel.toDetailInfo, holding formatted
 * coordinate strings beside the numeric and raw values.
 */
package com.galvelin.mobile.ui.detail

/**
 * visualTips and recommendedMagnification default to null, and toDetailInfo leaves them that way.
 */
data class ObjectDetailInfo(
    val uuid: String,
    val name: String,
    val objectType: String,
    val magnitudeDisplay: String,
    val showMagnitude: Boolean,
    val raHours: Double,
    val decDegrees: Double,
    val raDisplay: String,
    val decDisplay: String,
    val raRaw: String?,
    val decRaw: String?,
    val sizeArcMax: Double?,
    val description: String,
    val visualTips: String? = null,
    val recommendedMagnification: String? = null,
    val recommendedFilter: String?,
    val veiScore: Int,
    val season: String?,
    val isPlanet: Boolean,
    val altitude: Double,
    val azimuth: Double
)
