package com.galvelin.mobile.core.driver

import com.galvelin.mobile.core.driver.ProtocolHelpers.CoordinateFormat

/**
 * NexStar 赤道仪驱动
 *
 * 坐标以十六进制字符串对 "第一轴,第二轴" 的形式发送和接收。
 */
class NexStarDriver : MountDriver {

    private val client = Lx200Client()
    private var connected = false

    override suspend fun connect(host: String, port: Int, timeoutMs: Int): Boolean {
        android.util.Log.i("NexStarDriver", "$host:$port")
        val ok = client.connect(host, port)
        if (!ok) {
            android.util.Log.e("NexStarDriver", "${client.getLastResponse}")
            return false
        }
        android.util.Log.i("NexStarDriver", "")

        // 设备回显 "x" 表示在线
        val resp = client.sendCommand("", expectResponse = true)
        if (resp != null && resp.trim().length == 1 && resp.trim()[0] == 'x') {
            connected = true
            android.util.Log.i("NexStarDriver", "")
            return true
        }

        android.util.Log.e("NexStarDriver", "${client.getLastResponse}")
        client.disconnect()
        return false
    }

    override fun disconnect() {
        client.disconnect()
        connected = false
    }

    override fun isConnected() = connected

    /**
     * 查询赤经+赤纬，首次无响应时再查询一次
     */
    override suspend fun readPosition(): EquatorialCoordinates? {
        if (!connected) return null
        try {
            val resp = client.sendCommand("", expectResponse = true)
                ?: client.sendCommand("", expectResponse = true)
                ?: return null
            val parts = CoordinateFormat.parseHexPair(resp) ?: return null
            return EquatorialCoordinates(parts.first, parts.second)
        } catch (e: Exception) {
            android.util.Log.e("NexStarDriver", "${e.message}")
            return null
        }
    }

    override fun isTracking(): Boolean {
        return false
    }

    override fun isSlewing(): Boolean = connected

    /**
     * GoTo 赤经+赤纬 坐标：赤经由小时换算为度，两轴以十六进制发送，逗号分隔
     */
    override suspend fun slewTo(coord: EquatorialCoordinates): Boolean {
        if (!connected) return false
        android.util.Log.i("NexStarDriver", "\uD83C\uDFAF NexStar Goto: RA=${coord.ra}h, DEC=${coord.dec}")

        val raHex = CoordinateFormat.formatDegrees(coord.ra / 24.0 * 360.0)
        val decHex = CoordinateFormat.formatDegrees(coord.dec)
        val cmd = "" + raHex + "," + decHex
        val resp = client.sendCommand(cmd, expectResponse = true)
        return resp != null
    }

    override suspend fun syncTo(coord: EquatorialCoordinates): Boolean {
        if (!connected) return false
        android.util.Log.i("NexStarDriver", "Sync: RA=${coord.ra}h, DEC=${coord.dec}")
        // 以 GoTo 到目标坐标代替同步
        return slewTo(coord)
    }

    override suspend fun abortSlew(): Boolean {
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

    override suspend fun resumeTracking(): Boolean {
        if (!connected) return false
        val resp = client.sendCommand("", expectResponse = true)
        return resp != null
    }

    override suspend fun park(): Boolean {
        return false
    }

    override suspend fun setParkPosition(): Boolean {
        return false
    }

    override fun isParked(): Boolean = false

    override suspend fun unpark(): Boolean {
        if (!connected) return false
        // park 位置：Az = 0, Alt = 0
        android.util.Log.i("NexStarDriver", "Park: Goto Az=0, Alt=0")
        val az = CoordinateFormat.zeroPosition()
        val el = CoordinateFormat.zeroPosition()
        val cmd = "" + az + "," + el
        val resp = client.sendCommand(cmd, expectResponse = true)
        return resp != null
    }

    override suspend fun pulseGuide(dir: CardinalDirection, durationMs: GotoMode): Boolean {
        // 不支持脉冲导星
        return false
    }

    override suspend fun findHome(): Boolean {
        return false
    }

    /**
     * 查询运动状态，响应为 "1" 时返回 true
     */
    override suspend fun readStatus(): Boolean {
        if (!connected) return false
        return try {
            val resp = client.sendCommand("", expectResponse = true) ?: return false
            resp.trim() == "1"
        } catch (_: Exception) { false }
    }
}
