/*
 * Controls an equatorial mount by sending one-line text commands over TCP through an Lx200Client.
 * connect must succeed first: it opens the socket, then sends a ServerVersion handshake, and sets
 * the connected flag only if the reply starts with "Ok". Nearly every command checks that flag,
 * sends one line and reads the reply in one of two ways: by an "Ok" prefix or through
 * ResponseParser. disconnect closes the transport and clears the flag.
 */
package com.galvelin.mobile.core.driver

import android.util.Log
import java.util.Locale
import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates
import protocol.ResponseParser

/**
 * SynScan App 驱动：通过 TCP 文本命令控制赤道仪。
 * 位置以十进制数返回（RA 单位小时，DEC 单位度）。
 */
class SynScanDriver : MountDriver {

    /**
     * Only connect sets this and only disconnect clears it, so it stays true after a dropped
     * socket until disconnect is called.
     */
    private var connected = false

    /**
     * The single transport owned by this driver. A null reply from sendLineCommand counts as
     * failure in every method.
     */
    private val transport = Lx200Client()

    /**
     * A TCP failure returns at once with the state unchanged. A failed handshake closes the
     * transport so that no socket stays open while connected is false.
     */
    override suspend fun connect(host: String, port: Int, deviceNumber: Int): Boolean {
        Log.i("SynScanDriver", "🔌 连接 SynScan: $host:$port")
        if (!transport.connect(host, port)) {
            Log.e("SynScanDriver", "❌ TCP 失败: ${transport.lastResponse}")
            return false
        }
        // 握手：查询服务器版本以确认连接有效
        val version = transport.sendLineCommand("ServerVersion")
        // If version is null, the comparison is null == true, which is false, so a missing reply
        // counts as a failed handshake.
        if (version?.startsWith("Ok") == true) {
            Log.i("SynScanDriver", "✅ SynScan App $version")
            connected = true
            return true
        }
        Log.e("SynScanDriver", "❌ 版本查询失败: $version")
        transport.disconnect()
        return false
    }

    override fun disconnect() {
        transport.disconnect()
        connected = false
    }

    override fun isConnected(): Boolean = connected

    /**
     * Returns whatever the transport last recorded; the driver keeps no error text of its own.
     */
    override fun getLastError(): String = transport.lastResponse

    suspend fun canSlew(): Boolean = connected

    suspend fun canSync(): Boolean = connected

    /**
     * Needs an ok parse with at least two params. For example, params ["5.5", "-12.25"] give ra
     * 5.5 h and dec -12.25°. A non-numeric field returns null from inside the constructor call.
     */
    override suspend fun readRaDec(): EquatorialCoordinates? {
        if (!connected) return null
        val response = transport.sendLineCommand("RightAscensionDeclinationGet") ?: return null
        val (ok, _, params) = ResponseParser.parse(response)
        if (!ok || params.size < 2) return null
        return EquatorialCoordinates(
            ra = params[0].toDoubleOrNull() ?: return null,
            dec = params[1].toDoubleOrNull() ?: return null,
        )
    }

    override suspend fun slewTo(coords: EquatorialCoordinates): Boolean {
        if (!connected) return false
        Log.i("SynScanDriver", "🎯 Goto: RA=${coords.ra}h, DEC=${coords.dec}°")
        val resp = transport.sendLineCommand(
            "SlewToCoordinatesAsync,%.6f,%.6f".format(Locale.US, coords.ra, coords.dec)
        )
        val ok = resp?.startsWith("Ok") == true
        if (!ok) {
            Log.e("SynScanDriver", "Goto 失败: $resp")
        }
        return ok
    }

    override suspend fun findHome(): Boolean {
        if (!connected) return false
        // 固件不支持寻零，始终返回 false
        Log.w("SynScanDriver", "FindHome: SynScan 固件未实现，尝试 Park/Unpark")
        return false
    }

    override suspend fun abortSlew(): Boolean {
        if (!connected) return false
        val resp = transport.sendLineCommand("AbortSlew")
        return resp?.startsWith("Ok") == true
    }

    override suspend fun isSlewing(): Boolean {
        if (!connected) return false
        val resp = transport.sendLineCommand("SlewingGet") ?: return false
        return ResponseParser.parseBoolean(resp)
    }

    /**
     * Reports whether the mount is slewing, nothing more.
     */
    override suspend fun readStatus(): Boolean = isSlewing()

    override suspend fun syncTo(coords: EquatorialCoordinates): Boolean {
        if (!connected) return false
        Log.i("SynScanDriver", "Sync: RA=${coords.ra}h, DEC=${coords.dec}°")
        val resp = transport.sendLineCommand(
            "SyncToCoordinates,%.6f,%.6f".format(Locale.US, coords.ra, coords.dec)
        )
        return resp?.startsWith("Ok") == true
    }

    override suspend fun startTracking(): Boolean {
        if (!connected) return false
        val resp = transport.sendLineCommand("TrackingSet,".plus("1"))
        return resp?.startsWith("Ok") == true
    }

    override suspend fun stopTracking(): Boolean {
        if (!connected) return false
        val resp = transport.sendLineCommand("TrackingSet,".plus("0"))
        return resp?.startsWith("Ok") == true
    }

    override suspend fun isTracking(): Boolean = false

    /**
     * Success here comes from the first element of the parse result, not from an "Ok" prefix. The
     * axis keeps moving until stop sends zero rates, because this method never stops it.
     */
    override suspend fun pulseGuide(direction: CardinalDirection, rate: GotoMode): Boolean {
        if (!connected) return false
        // 各档位对应的速度，单位：度/秒
        val degreesPerSecond = when (rate) {
            GotoMode.GUIDE -> 0.00417
            GotoMode.CENTER -> 0.05
            GotoMode.FIND -> 0.5
            GotoMode.SLEW -> 3.0
        }
        // MoveAxis,<axis>,<rate> — 速度正负值控制方向
        val (axis, axisRate) = when (direction) {
            CardinalDirection.NORTH -> Pair(1, degreesPerSecond)
            CardinalDirection.SOUTH -> Pair(1, -degreesPerSecond)
            CardinalDirection.EAST -> Pair(0, degreesPerSecond)
            CardinalDirection.WEST -> Pair(0, -degreesPerSecond)
        }
        Log.i("SynScanDriver", "🕹 MoveAxis: $direction rate=$rate (axis=$axis, $axisRate°/s)")
        val resp = transport.sendLineCommand("MoveAxis,$axis,%.6f".format(Locale.US, axisRate))
        return resp != null && ResponseParser.parse(resp).first
    }

    override suspend fun stop(): Boolean {
        if (!connected) return false
        Log.i("SynScanDriver", "🕹 MoveAxis: STOP both axes")
        // Both commands are always sent, even if the RA stop gets no reply, because both values
        // are computed before the result is checked.
        val raResp = transport.sendLineCommand("MoveAxis,0,%.6f".format(Locale.US, 0.0)) // RA stop
        val decResp = transport.sendLineCommand("MoveAxis,1,%.6f".format(Locale.US, 0.0)) // Dec stop
        // The result is true only when both axes acknowledged the stop.
        return raResp?.startsWith("Ok") == true && decResp?.startsWith("Ok") == true
    }

    override suspend fun park(): Boolean {
        if (!connected) return false
        val resp = transport.sendLineCommand("Park")
        return resp?.startsWith("Ok") == true
    }

    override suspend fun unpark(): Boolean {
        if (!connected) return false
        val resp = transport.sendLineCommand("Unpark")
        return resp?.startsWith("Ok") == true
    }

    /**
     * A null reply also gives false, so "not parked" and "no answer" look the same to callers.
     */
    override suspend fun isParked(): Boolean {
        if (!connected) return false
        val resp = transport.sendLineCommand("AtParkGet") ?: return false
        return ResponseParser.parseBoolean(resp)
    }

    override suspend fun isAtHome(): Boolean {
        if (!connected) return false
        val resp = transport.sendLineCommand("AtHomeGet") ?: return false
        return ResponseParser.parseBoolean(resp)
    }
}
