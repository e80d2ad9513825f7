/*
 * Drives a NexStar-style mount through an Lx200Client by sending text commands and checking
 * replies. connect opens the socket, then sends a probe and marks the driver connected only if the
 * reply is a single 'x'. Every motion and query method returns false or null until that handshake
 * has succeeded. RA is converted between hours and degrees, and both axes travel as a hex pair
 * "axis1,axis2" built and parsed by CoordinateFormat.
 */
package com.galvelin.mobile.core.driver

import com.galvelin.mobile.core.driver.ProtocolHelpers.CoordinateFormat
import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates

/**
 * NexStar 赤道仪驱动
 *
 * 坐标以十六进制字符串对 "第一轴,第二轴" 的形式发送和接收。
 */
class NexStarDriver : MountDriver {

    /**
     * Owns the socket; its lastResponse doubles as the error text reported by connect and
     * getLastError.
     */
    private val client = Lx200Client()
    /**
     * Set only after a successful handshake and cleared by disconnect; every command method checks
     * it first.
     */
    private var connected = false

    override suspend fun connect(host: String, port: Int, deviceNumber: Int): Boolean {
        android.util.Log.i("NexStarDriver", "$host:$port")
        val ok = client.connect(host, port)
        if (!ok) {
            android.util.Log.e("NexStarDriver", "${client.lastResponse}")
            return false
        }
        android.util.Log.i("NexStarDriver", "")

        // 设备回显 "x" 表示在线
        val resp = client.sendCommand("", expectResponse = true)
        // Trimming first means "x\r\n" is accepted, while "xx" or an empty reply is rejected.
        if (resp != null && resp.trim().length == 1 && resp.trim()[0] == 'x') {
            connected = true
            android.util.Log.i("NexStarDriver", "")
            return true
        }

        android.util.Log.e("NexStarDriver", "${client.lastResponse}")
        // Closes the socket on a failed handshake, so the client never stays open while connected
        // is false.
        client.disconnect()
        return false
    }

    override fun disconnect() {
        client.disconnect()
        connected = false
    }

    override fun isConnected() = connected

    /**
     * Returns the client's most recent reply even after a successful command, not only after a
     * failure.
     */
    override fun getLastError(): String = client.lastResponse

    /**
     * 查询赤经+赤纬，首次无响应时再查询一次
     */
    override suspend fun readRaDec(): EquatorialCoordinates? {
        if (!connected) return null
        try {
            val resp = client.sendCommand("", expectResponse = true)
                ?: client.sendCommand("", expectResponse = true)
                ?: return null
            // A second query is sent only when the first returns null; an exception skips it and
            // goes to the catch. Example: a parsed pair of 90.0 and 350.0 becomes RA 6.0 h and Dec
            // -10.0°.
            val parts = CoordinateFormat.parseHexPair(resp) ?: return null
            // Both axes come back in degrees of a turn: RA → hours, Dec above 180° is negative
            return EquatorialCoordinates(parts.first / 15.0, if (parts.second > 180.0) parts.second - 360.0 else parts.second)
        } catch (e: Exception) {
            android.util.Log.e("NexStarDriver", "${e.message}")
            return null
        }
    }

    override suspend fun isTracking(): Boolean {
        return false
    }

    /**
     * Slewing state comes entirely from readStatus.
     */
    override suspend fun isSlewing(): Boolean = readStatus()

    /**
     * GoTo 赤经+赤纬 坐标：赤经由小时换算为度，两轴以十六进制发送，逗号分隔
     */
    override suspend fun slewTo(coord: EquatorialCoordinates): Boolean {
        if (!connected) return false
        android.util.Log.i("NexStarDriver", "\uD83C\uDFAF NexStar Goto: RA=${coord.ra}h, DEC=${coord.dec}")

        // Hours times 15 gives degrees, so 6 h becomes 90°; Dec is passed through unchanged,
        // including negative values.
        val raHex = CoordinateFormat.formatDegrees(coord.ra / 24.0 * 360.0)
        val decHex = CoordinateFormat.formatDegrees(coord.dec)
        val cmd = "" + raHex + "," + decHex
        val resp = client.sendCommand(cmd, expectResponse = true)
        // Any non-null reply counts as success; the reply's content is not checked.
        return resp != null
    }

    override suspend fun syncTo(coord: EquatorialCoordinates): Boolean {
        if (!connected) return false
        android.util.Log.i("NexStarDriver", "Sync: RA=${coord.ra}h, DEC=${coord.dec}")
        val raHex = CoordinateFormat.formatDegrees(coord.ra / 24.0 * 360.0)
        val decHex = CoordinateFormat.formatDegrees(coord.dec)
        val resp = client.sendCommand("" + raHex + "," + decHex, expectResponse = true)
        return resp != null
    }

    override suspend fun abortSlew(): Boolean {
        if (!connected) return false
        val resp = client.sendCommand("", expectResponse = true)
        return resp != null
    }

    /**
     * Stop is the same command as abortSlew.
     */
    override suspend fun stop(): Boolean = abortSlew()

    override suspend fun findHome(): Boolean {
        if (!connected) return false
        android.util.Log.w("NexStarDriver", "NexStar 无 FindHome 命令，需手控器操作")
        return false
    }

    override suspend fun startTracking(): Boolean {
        if (!connected) return false
        val resp = client.sendCommand("", expectResponse = true)
        return resp != null
    }

    override suspend fun stopTracking(): Boolean {
        if (!connected) return false
        val resp = client.sendCommand("", expectResponse = true)
        return resp != null
    }

    suspend fun resumeTracking(): Boolean {
        if (!connected) return false
        val resp = client.sendCommand("", expectResponse = true)
        return resp != null
    }

    override suspend fun unpark(): Boolean {
        return false
    }

    suspend fun setParkPosition(): Boolean {
        return false
    }

    override suspend fun isParked(): Boolean = false

    override suspend fun isAtHome(): Boolean = false

    override suspend fun park(): Boolean {
        if (!connected) return false
        // park 位置：Az = 0, Alt = 0
        android.util.Log.i("NexStarDriver", "Park: Goto Az=0, Alt=0")
        // Both axes use the same zero value from CoordinateFormat.
        val az = CoordinateFormat.zeroPosition()
        val el = CoordinateFormat.zeroPosition()
        val cmd = "" + az + "," + el
        val resp = client.sendCommand(cmd, expectResponse = true)
        return resp != null
    }

    override suspend fun pulseGuide(dir: CardinalDirection, rate: GotoMode): Boolean {
        // 不支持脉冲导星
        return false
    }

    /**
     * 查询运动状态，响应为 "1" 时返回 true
     */
    override suspend fun readStatus(): Boolean {
        if (!connected) return false
        return try {
            // A null reply, an exception, or any reply other than "1" all return false, so a
            // failed query looks the same as a mount that is not moving.
            val resp = client.sendCommand("", expectResponse = true) ?: return false
            resp.trim() == "1"
        } catch (_: Exception) { false }
    }
}
