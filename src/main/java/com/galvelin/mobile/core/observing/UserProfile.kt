/*
 * Describes an observer's experience, scenario, sky Bortle class, and telescope, eyepiece and
 * filter setup; elevationM defaults to 0.0 when omitted.
 */
package com.galvelin.mobile.core.observing

data class UserProfile(
    val name: String,
    val experience: String,
    val scenario: String,
    val bortle: Int,
    val elevationM: Double = 0.0,
    val apertureMm: Int,
    val focalLengthMm: Int,
    val eyepieceFocalMm: Int,
    val eyepieceAfovDeg: Int,
    val uhcFilter: Boolean,
    val oiiiFilter: Boolean,
)
