package com.galvelin.mobile.core.driver

/**
 * One driver per mount protocol; the controller talks to the active one through this interface.
 * Every operation is a suspend function except disconnect, isConnected and getLastError, which
 * only touch local state.
 */
interface MountDriver {

    /**
     * Opens the link to host:port and checks the protocol; deviceNumber is used by Alpaca only.
     */
    suspend fun connect(host: String, port: Int, deviceNumber: Int): Boolean

    fun disconnect()

    fun isConnected(): Boolean

    /** 最近一次失败的原因（无则为空串） */
    fun getLastError(): String

    /** Current position, RA in hours and Dec in degrees; null when not connected or unreadable. */
    suspend fun readRaDec(): TelescopeModels.EquatorialCoordinates?

    /** Polled motion state: true while the mount is slewing. */
    suspend fun readStatus(): Boolean

    suspend fun slewTo(target: TelescopeModels.EquatorialCoordinates): Boolean

    suspend fun pulseGuide(direction: CardinalDirection, mode: GotoMode): Boolean

    suspend fun abortSlew(): Boolean

    suspend fun park(): Boolean

    suspend fun unpark(): Boolean

    suspend fun findHome(): Boolean

    suspend fun startTracking(): Boolean

    suspend fun stopTracking(): Boolean

    suspend fun syncTo(target: TelescopeModels.EquatorialCoordinates): Boolean

    /** Stops every axis (manual move or slew). */
    suspend fun stop(): Boolean

    /**
     * State queries, read from the mount where its protocol has a query for them.
     */
    suspend fun isSlewing(): Boolean

    suspend fun isTracking(): Boolean

    suspend fun isParked(): Boolean

    suspend fun isAtHome(): Boolean
}
