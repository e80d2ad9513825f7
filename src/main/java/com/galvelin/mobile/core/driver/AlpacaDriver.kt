package com.galvelin.mobile.core.driver

import android.util.Log
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Alpaca 协议驱动：通过 HTTP 访问 Alpaca 望远镜设备。
 *
 * 连接流程：
 *   put connected=true → 等待 → get connected 验证 → 开启跟踪
 */
class AlpacaDriver : MountDriver {

    companion object { private const val TAG = "AlpacaDriver" }

    /**
     * These defaults apply only until setConfig or connect overwrites host, port and deviceNumber.
     */
    private val client = AlpacaClient(host = "127.0.0.1", port = 11111)

    /**
     * Volatile because the flag is written in connect/disconnect and read by every command,
     * which may run on different coroutine threads.
     */
    @Volatile private var connected = false

    override fun isConnected(): Boolean = connected

    /** 最近一次请求的错误信息 */
    private fun getDetailedError(): String {
        return client.lastError
    }

    override fun getLastError(): String = getDetailedError()

    /** 设置 Alpaca 服务地址（连接前的网络预检用） */
    fun setConfig(host: String, port: Int, deviceNumber: Int) {
        client.host = host
        client.port = port
        client.deviceNumber = deviceNumber
    }

    /**
     * 网络预检：TCP 能否连到 Alpaca 服务；可达返回 null，否则返回给用户看的原因。
     */
    suspend fun preCheck(): String? = withContext(Dispatchers.IO) {
        try {
            Socket().use { it.connect(InetSocketAddress(client.host, client.port), 3000) }
            null
        } catch (e: IOException) {
            client.describeNetworkError(e)
        }
    }

    // =========================================================================
    //  连接管理
    // =========================================================================

    /**
     * 读取设备当前的 RA/DEC 坐标，未连接或读取失败时返回 null。
     */
    override suspend fun readRaDec(): TelescopeModels.EquatorialCoordinates? {
        // Returns coordinates, not a connection result. Both rightascension and declination must
        // parse as doubles, or the result is null.
        if (!connected) {
            return null
        }

        return try {
            val ra  = client.httpGet("rightascension")?.toDoubleOrNull()
            val dec = client.httpGet("declination")?.toDoubleOrNull()
            if (ra != null && dec != null) {
                TelescopeModels.EquatorialCoordinates(ra, dec)
            } else null
        } catch (e: Exception) {
            Log.e(TAG, "获取坐标失败: ${e.message}")
            null
        }
    }

    /**
     * 【执行连接】连接 Alpaca 设备，验证成功后启用恒星跟踪。
     * 各步骤分别记录日志，失败时输出设备返回的错误信息。
     */
    override suspend fun connect(host: String, port: Int, deviceNumber: Int): Boolean {
        Log.i(TAG, "🔌 连接 Alpaca: $host:$port, device=$deviceNumber")

        // The new endpoint is stored before any request, so it stays in place even if this
        // connection attempt fails; the flag is cleared with it, so commands stay blocked until
        // the new device confirms.
        connected = false
        client.host  = host
        client.port  = port
        client.deviceNumber = deviceNumber

        try {
            // 【步骤 1】发起连接
            val okPut = client.putParameter("connected", "Connected", "true")
            if (!okPut) {
                val err = getDetailedError()
                // Falls back to a fixed message when the client reports no error text.
                Log.e(TAG, "❌ 步骤1 setConnected 失败: ${err.ifBlank { "put connected 失败(HTTP)" }}")
                return false
            }
            Log.d(TAG, "  步骤1 ✅ setConnected(true) 已发送")

            // 【步骤 2】等待设备完成连接
            delay(300)

            // 【步骤 3】验证连接状态
            val connectedResp = client.httpGet("connected")
            // A null response counts as not connected. Otherwise a strict "true"/"false" is
            // accepted first, then a case-insensitive "True".
            val status = connectedResp != null &&
                (connectedResp.toBooleanStrictOrNull() ?: connectedResp.equals("True", ignoreCase = true))
            if (!status) {
                val err = getDetailedError()
                Log.e(TAG, "❌ 步骤3 验证失败: ${err.ifBlank { "get connected 返回 false（设备未就绪）" }}")
                // 主动回收
                client.putParameter("connected", "Connected", "false")
                return false
            }
            Log.d(TAG, "  步骤3 ✅ getConnected() = true")
            // The flag is set only after the device confirms, so every command guard stays false
            // until then.
            connected = true
            Log.i(TAG, "✅ Alpaca 连接成功")

            // 【步骤 4】启用恒星跟踪
            try {
                // A refused or failed request is logged; either way the connection still reports
                // success.
                if (client.putParameter("tracking", "Tracking", "true")) Log.i(TAG, "  步骤4 ✅ 已开启恒星跟踪")
                else Log.w(TAG, "  ⚠️ 开启跟踪失败（不影响连接）: ${getDetailedError()}")
            } catch (e: Exception) {
                Log.w(TAG, "  ⚠️ 开启跟踪失败（不影响连接）")
            }

            return true
        } catch (e: Exception) {
            Log.e(TAG, "❌ Alpaca 连接异常: ${e.message}", e)
            return false
        }
    }

    /**
     * 【断开连接】释放 Alpaca 设备。
     */
    override fun disconnect() {
        try {
            // A failed release is ignored, so the local flag is cleared even when the device never
            // received it.
            client.putParameter("connected", "Connected", "false")
        } catch (e: Exception) {
            // ignore
        }
        connected = false
        Log.i(TAG, "🔌 Alpaca 已断开")
    }

    // =========================================================================
    //  核心移动指令
    // =========================================================================

    /**
     * 【停止恒星跟踪】写入 Alpaca 的 tracking 属性。
     */
    override suspend fun stopTracking(): Boolean {
        if (!connected) return false
        return client.putParameter("tracking", "Tracking", "false")
    }

    /**
     * 【开启恒星跟踪】写入 Alpaca 的 tracking 属性。
     */
    override suspend fun startTracking(): Boolean {
        if (!connected) return false
        return client.putParameter("tracking", "Tracking", "true")
    }

    /**
     * 【同步当前位置】让设备将当前指向视为给定 RA/DEC。
     */
    override suspend fun syncTo(coordinates: TelescopeModels.EquatorialCoordinates): Boolean {
        if (!connected) return false
        return client.putParameters("synctocoordinates",
            listOf("RightAscension" to coordinates.ra.toString(),
                   "Declination"    to coordinates.dec.toString()))
    }

    /**
     * 【中止 Slew】立即停止当前运动。
     */
    override suspend fun abortSlew(): Boolean {
        if (!connected) return false
        return client.putParameter("abortslew", "AbortSlew", "true")
    }

    /**
     * 发送 FindHome 指令。
     */
    override suspend fun findHome(): Boolean {
        if (!connected) return false
        return client.putParameter("findhome", "FindHome", "true")
    }

    /**
     * 发送 Unpark 指令。
     */
    override suspend fun unpark(): Boolean {
        if (!connected) return false
        return client.putParameter("unpark", "Unpark", "true")
    }

    /**
     * 读取 atpark。
     * 离线或无响应时返回 false。
     */
    override suspend fun isParked(): Boolean {
        if (!connected) return false
        val resp = client.httpGet("atpark") ?: return false
        return resp.toBooleanStrictOrNull() ?: resp.equals("True", ignoreCase = true)
    }

    /**
     * 双轴 MoveAxis 速率置 0，停止运动。
     */
    override suspend fun stop(): Boolean {
        if (!connected) return false
        Log.i(TAG, "🕹 MoveAxis: STOP both axes")
        // Both axes are stopped even if the first call fails.
        val ok1 = client.moveAxis(0.0, 0)
        val ok2 = client.moveAxis(0.0, 1)
        // True only if both axes accepted the zero rate.
        return ok1 && ok2
    }

    /**
     * 读取 slewing。
     * 离线或无响应时返回 false。
     */
    override suspend fun isSlewing(): Boolean {
        if (!connected) return false
        val resp = client.httpGet("slewing") ?: return false
        return resp.toBooleanStrictOrNull() ?: resp.equals("True", ignoreCase = true)
    }

    override suspend fun park(): Boolean {
        if (!connected) return false
        return client.putParameter("park", "Park", "true")
    }

    /**
     * 读取 tracking。
     * 离线或无响应时返回 false。
     */
    override suspend fun isTracking(): Boolean {
        if (!connected) return false
        val resp = client.httpGet("tracking") ?: return false
        return resp.toBooleanStrictOrNull() ?: resp.equals("True", ignoreCase = true)
    }

    /**
     * 读取 athome。
     * 离线或无响应时返回 false。
     */
    override suspend fun isAtHome(): Boolean {
        if (!connected) return false
        val resp = client.httpGet("athome") ?: return false
        return resp.toBooleanStrictOrNull() ?: resp.equals("True", ignoreCase = true)
    }

    /**
     * 读取 atpark。
     * 离线或无响应时返回 false。
     */
    suspend fun isAtPark(): Boolean {
        if (!connected) return false
        val resp = client.httpGet("atpark") ?: return false
        return resp.toBooleanStrictOrNull() ?: resp.equals("True", ignoreCase = true)
    }

    /**
     * 读取 slewing。
     * 离线、无响应或请求异常时返回 false。
     */
    override suspend fun readStatus(): Boolean {
        if (!connected) return false
        // A request exception is treated as not slewing, the same as no response.
        var slewing = false
        try {
            val resp = client.httpGet("slewing")
            if (resp != null) {
                slewing = resp.toBooleanStrictOrNull() ?: resp.equals("True", ignoreCase = true)
            }
        } catch (e: Exception) {
            // 请求失败按未运动处理
        }
        return slewing
    }

    /**
     * 【GOTO】发起 goto 到指定 RA/DEC（PUT slewtocoordinatesasync）。
     */
    override suspend fun slewTo(coordinates: TelescopeModels.EquatorialCoordinates): Boolean {
        if (!connected) {
            Log.e(TAG, "❌ 未连接，无法 Goto")
            return false
        }

        Log.i(TAG, "🎯 Goto: RA=${coordinates.ra}h, DEC=${coordinates.dec}°")

        // The async endpoint only starts the goto, so success means the request was accepted, not
        // that the mount arrived.
        val success = client.putParameters("slewtocoordinatesasync",
            listOf("RightAscension" to coordinates.ra.toString(),
                   "Declination"    to coordinates.dec.toString()))

        if (!success) {
            Log.e(TAG, "Goto 失败: ${getDetailedError()}")
        }

        return success
    }

    // =========================================================================
    //  PulseGuide（MoveAxis 持续推进）
    // =========================================================================

    /**
     * 按方向与档位以 MoveAxis 持续推进。
     *
     * 速率映射（°/s）：
     *   GUIDE  →  0.00417
     *   CENTER →  0.05
     *   FIND   →  0.5
     *   SLEW   →  3.0
     */
    override suspend fun pulseGuide(direction: CardinalDirection, rate: GotoMode): Boolean {
        if (!connected) return false

        // The GUIDE rate of 0.00417 °/s equals about 15 arcsec/s (0.00417 × 3600).
        val v = when (rate) {
            GotoMode.GUIDE  -> 0.00417
            GotoMode.CENTER -> 0.05
            GotoMode.FIND   -> 0.5
            GotoMode.SLEW   -> 3.0
        }

        // 方向→轴→正/负号：北/南走轴 1，东/西走轴 0
        val (axis, speed) = when (direction) {
            // Axis 1 carries north/south and axis 0 east/west. North and east use a positive rate,
            // south and west negative. The motion continues until a zero rate is sent, for example
            // by stop().
            CardinalDirection.NORTH -> Pair(1, v)
            CardinalDirection.SOUTH -> Pair(1, -v)
            CardinalDirection.EAST  -> Pair(0, v)
            CardinalDirection.WEST  -> Pair(0, -v)
        }

        Log.i(TAG, "🕹 MoveAxis: $direction rate=$rate (axis=$axis, $speed°/s)")
        val ok = client.moveAxis(speed, axis)
        if (!ok) {
            Log.e(TAG, "MoveAxis 失败 (${getDetailedError()})")
        }
        return ok
    }
}
