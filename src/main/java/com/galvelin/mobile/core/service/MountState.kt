package com.galvelin.mobile.core.service

/**
 * Raw azimuth and altitude stay nullable beside RA/Dec, since either may be unknown.
 */
data class MountState(
    val connectionState: ConnectionState,
    val currentRaDec: Celestial.Coordinates?,
    val rawAzimuthDeg: Double?,
    val rawAltitudeDeg: Double?,
    val isSlewing: Boolean,
    val matchedTarget: MatchedTarget?,
    val capabilities: Map<String, Any?>,
    val statusMessage: String,
    val reconnectAttempt: Int,
    val reconnectNextDelaySec: Int,
    val lastGotoTarget: LastGotoTarget?,
)
