/*
 * Immutable snapshots of mount status: connection, pointing, slew activity, nearby catalog match,
 * capabilities, reconnect progress and last Goto target.
 */
package com.galvelin.mobile.core.service

import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates

/**
 * Defaults describe a disconnected mount with no known position; the polling loop reads isSlewing
 * to choose a 3 s interval instead of 10 s.
 */
data class MountState(
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
    val currentRaDec: EquatorialCoordinates? = null,
    val rawAzimuthDeg: Double? = null,
    val rawAltitudeDeg: Double? = null,
    val isSlewing: Boolean = false,
    val matchedTarget: MatchedTarget? = null,
    val capabilities: Map<String, Any?> = emptyMap(),
    val statusMessage: String = "",
    val reconnectAttempt: Int = 0,
    val reconnectNextDelaySec: Int = 0,
    val lastGotoTarget: LastGotoTarget? = null,
)

/** 当前指向附近（0.5° 内）最近的目录天体 */
data class MatchedTarget(val uuid: String, val name: String, val distanceDeg: Double)

/** 上次成功 Goto 的目标，供同步使用（RA 时，Dec 度） */
data class LastGotoTarget(val name: String, val raDec: EquatorialCoordinates)
