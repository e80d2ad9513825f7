/*
 * Converts between the app's RA/DEC coordinates and the two AUX motor axes (0x10 azimuth, 0x11
 * altitude) carried over an AuxConnection. connect must succeed first, because it is the only
 * place that sets the connected flag, and every command returns null or false without touching the
 * link while that flag is false. Reads query both axis positions and convert them through
 * azAltToRaDec. slewTo and syncTo convert through raDecToAzAlt and send a per-axis packet. Both
 * conversions use latitude, longitude and the current sidereal time, and the parked state exists
 * only in this object.
 */
package com.galvelin.mobile.core.driver

import android.util.Log
import com.galvelin.mobile.core.driver.protocol.toBytes
import com.galvelin.mobile.core.driver.protocol.toDouble
import app.celestial.CelestialCalculator
import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Celestron Evolution 电机驱动
 *
 * 通过 TCP 使用 AUX 二进制协议，设备 0x10 为方位轴(AZM)，0x11 为高度轴(ALT)。
 *
 * 坐标系统：
 * - Az/Alt: 电机层坐标
 * - RA/DEC: 上层输入/输出坐标（APP 接口）
 */
class EvolutionDriver : MountDriver {

    /** TCP 传输层 */
    private val transport = AuxConnection()

    /** 连接状态 */
    private var connected = false

    /** 停放标志：AUX 没有停放查询，由 park/unpark 维护 */
    private var parked = false

    /** 观测站纬度（由调用方按设置写入） */
    var latitude: Double = 31.0

    /** 观测站经度（由调用方按设置写入） */
    var longitude: Double = 121.0

    /** 读取两轴当前位置并转换为 RA/DEC，失败返回 null */
    override suspend fun readRaDec(): EquatorialCoordinates? {
        // A read without a verified connection returns null, which is the same result a failed
        // read gives.
        if (!connected) return null
        return try {
            // Command 0x01 reads an axis position, and expectedSrc ties the reply to that axis. A
            // null from either axis aborts with null rather than returning half a result.
            val azResp = transport.exchange(
                deviceId = 0x10,
                commandId = 0x01,
                expectedSrc = 0x10
            ) ?: return null
            val altResp = transport.exchange(
                deviceId = 0x11,
                commandId = 0x01,
                expectedSrc = 0x11
            ) ?: return null
            // The conversion uses the sidereal time at the moment of the call, so the returned RA
            // changes over time even when the motors are still.
            azAltToRaDec(azResp.data.toDouble(), altResp.data.toDouble())
        } catch (e: Exception) {
            Log.e("EvolutionDriver", "获取坐标失败: ${e.message}")
            null
        }
    }

    /** 查询是否仍在转动：任一轴未返回 0xFF（已到位）即视为转动中 */
    override suspend fun readStatus(): Boolean {
        if (!connected) return false

        return try {
            val azResp = transport.exchange(
                deviceId = 0x10,
                commandId = 0x13,
                expectedSrc = 0x10
            )
            val altResp = transport.exchange(
                deviceId = 0x11,
                commandId = 0x13,
                expectedSrc = 0x11
            )
            // A first data byte of 0xFF (signed -1) marks an axis as arrived. A null response or
            // empty data counts as not arrived, so a silent axis reads as moving.
            val azDone = azResp?.data?.firstOrNull() == (-1).toByte()
            val altDone = altResp?.data?.firstOrNull() == (-1).toByte()
            // Example: AZM replies 0xFF and ALT replies 0x00, so altDone is false and the method
            // returns true (still moving).
            !azDone || !altDone
        } catch (e: Exception) {
            // Any exception is reported as not moving.
            false
        }
    }

    /** 断开连接 */
    override fun disconnect() {
        transport.disconnect()
        connected = false
    }

    override fun getLastError(): String = transport.lastError

    /** Goto：RA/DEC 转换为 Az/Alt 后分别驱动两轴 */
    override suspend fun slewTo(coords: EquatorialCoordinates): Boolean {
        if (!connected) return false
        val ra = coords.ra
        val dec = coords.dec
        Log.i("EvolutionDriver", "🎯 Evolution Goto: RA=${ra}h, DEC=${dec}°")

        return try {
            // RA/DEC -> Az/Alt 转换
            val (azDeg, altDeg) = raDecToAzAlt(coords.ra, dec)
            Log.d("EvolutionDriver", "  目标 AZ=${azDeg}° ALT=${altDeg}°")

            val azData = azDeg.toBytes()
            val altData = altDeg.toBytes()
            // Command 0x02 is the per-axis goto, and azimuth is sent before altitude. A null
            // altitude reply still returns false but does not undo the azimuth packet already
            // sent.
            val azResp = transport.sendPacket(0x10, 0x02, azData)
            val altResp = transport.sendPacket(0x11, 0x02, altData)

            azResp != null && altResp != null
        } catch (e: Exception) {
            Log.e("EvolutionDriver", "Goto 失败: ${e.message}")
            return false
        }
    }

    override suspend fun findHome(): Boolean {
        if (!connected) return false
        Log.w("EvolutionDriver", "Evolution 无 FindHome 命令，需通过手控器或 SkyPortal 操作")
        return false
    }

    /** 同步：RA/DEC 换算为 Az/Alt 后写入两轴当前位置（0x04） */
    override suspend fun syncTo(coords: EquatorialCoordinates): Boolean {
        if (!connected) return false
        Log.i("EvolutionDriver", "Sync: RA=${coords.ra}h, DEC=${coords.dec}°")
        val (azDeg, altDeg) = raDecToAzAlt(coords.ra, coords.dec)
        // Command 0x04 writes the axis's current position instead of moving it. There is no try
        // block here, so an exception from sendPacket reaches the caller.
        val azResp = transport.sendPacket(0x10, 0x04, azDeg.toBytes())
        val altResp = transport.sendPacket(0x11, 0x04, altDeg.toBytes())
        return azResp != null && altResp != null
    }

    /** 按方向和速率移动 */
    override suspend fun pulseGuide(direction: CardinalDirection, rate: GotoMode): Boolean {
        if (!connected) return false

        // The rate maps to the speed byte sent with the move command: GUIDE 1, CENTER 3, FIND 6,
        // SLEW 9.
        val speed = when (rate) {
            GotoMode.GUIDE -> 1
            GotoMode.CENTER -> 3
            GotoMode.FIND -> 6
            GotoMode.SLEW -> 9
        }.toByte()

        // North and South drive ALT (0x11), while East and West drive AZM (0x10). Each axis uses
        // 0x24 for one direction and 0x25 for the opposite one.
        val (device, cmdId) = when (direction) {
            CardinalDirection.NORTH -> 0x11.toByte() to 0x24.toByte()
            CardinalDirection.SOUTH -> 0x11.toByte() to 0x25.toByte()
            CardinalDirection.EAST -> 0x10.toByte() to 0x24.toByte()
            CardinalDirection.WEST -> 0x10.toByte() to 0x25.toByte()
        }

        Log.i(
            "EvolutionDriver",
            "🕹 Move: $direction rate=$rate (dev=${
                byteArrayOf(device).joinToString(" ") { "%02X".format(it) }
            }, cmd=${"%02X".format(cmdId)})"
        )

        val response = transport.sendPacket(
            deviceId = device,
            commandId = cmdId,
            data = byteArrayOf(speed)
        )
        // A true result only means a reply arrived, and the axis keeps moving until stop or
        // abortSlew sends speed 0.
        return response != null
    }

    override suspend fun stopTracking(): Boolean {
        if (!connected) return false
        return stop()
    }

    /** 开始跟踪：本驱动的 AUX 命令集（位置/Goto/到位/微动/版本）没有跟踪速率命令 */
    override suspend fun startTracking(): Boolean {
        if (!connected) return false
        Log.w("EvolutionDriver", "设置跟踪失败: Evolution 跟踪需通过手控器或 SkyPortal 开启")
        return false
    }

    override suspend fun stop(): Boolean {
        if (!connected) return false
        Log.i("EvolutionDriver", "⏹ 停止")

        // A single zero speed byte sent with command 0x24 is what halts an axis.
        val zero = byteArrayOf(0)
        // 先停止 AZM(0x10)
        val azResp = transport.sendPacket(0x10, 0x24, zero)
        // 再停止 ALT(0x11)
        val altResp = transport.sendPacket(0x11, 0x24, zero)
        return azResp != null && altResp != null
    }

    /** 停止两轴运动 */
    override suspend fun abortSlew(): Boolean {
        if (!connected) return false
        Log.i("EvolutionDriver", "🕹 Move: STOP both axes")
        val zero = byteArrayOf(0)
        // These are the same two speed-zero packets that stop sends; only the log line differs.
        val ok = transport.sendPacket(0x10, 0x24, zero)
        val altOk = transport.sendPacket(0x11, 0x24, zero)
        return ok != null && altOk != null
    }

    /** 两轴转到 Az=0, Alt=0 */
    override suspend fun park(): Boolean {
        if (!connected) return false
        Log.i("EvolutionDriver", "Park: Goto Az=0, Alt=0")
        // The park target is motor position Az 0, Alt 0, encoded the same way as goto degrees.
        val azData = 0.0.toBytes()
        val altData = 0.0.toBytes()
        val azOk = transport.sendPacket(0x10, 0x02, azData)
        val altOk = transport.sendPacket(0x11, 0x02, altData)
        // The flag becomes true once both goto packets are answered, without waiting for arrival.
        // A failed park clears the flag.
        parked = azOk != null && altOk != null
        return parked
    }

    override suspend fun unpark(): Boolean {
        if (!connected) return false
        // Only the local flag changes and no packet is sent, so unpark succeeds even while a park
        // goto is still moving.
        parked = false
        return true
    }

    override fun isConnected(): Boolean = connected
    override suspend fun isParked(): Boolean = parked
    override suspend fun isSlewing(): Boolean = readStatus()
    /**
     * This driver has no tracking or home commands, so tracking and home status are always
     * reported false.
     */
    override suspend fun isTracking(): Boolean = false
    override suspend fun isAtHome(): Boolean = false

    override suspend fun connect(host: String, port: Int, deviceNumber: Int): Boolean {
        Log.i("EvolutionDriver", "🔌 连接 Evolution AUX: $host:$port (默认 IP:1.2.3.4 端口:2000)")
        // connected stays false until the TCP link opens and both axes answer the version query
        // below.
        val success = transport.connect(host, port)
        if (!success) {
            Log.e("EvolutionDriver", "❌ TCP 连接失败: ${transport.lastError}")
            return false
        }

        // 查询两轴固件版本，确认 AUX 协议可用
        Log.i("EvolutionDriver", "✅ TCP 已连接，验证 AUX 协议 (查询 AZM/ALT 固件版本)...")
        // Command 0xFE requests firmware version bytes. A null reply from either axis closes the
        // TCP link and fails connect.
        val azmVer = transport.exchange(
            deviceId = 0x10,
            commandId = 0xFE.toByte(),
            expectedSrc = 0x10
        )
        if (azmVer == null) {
            Log.e("EvolutionDriver", "❌ AZM 电机无响应: ${transport.lastError}")
            transport.disconnect()
            return false
        }

        val azmVerStr = azmVer.data.joinToString(" ") { "%02X".format(it) }
        Log.i("EvolutionDriver", "  AZM 固件版本: $azmVerStr")

        val altVer = transport.exchange(
            deviceId = 0x11,
            commandId = 0xFE.toByte(),
            expectedSrc = 0x11
        )
        if (altVer == null) {
            Log.e("EvolutionDriver", "❌ ALT 电机无响应: ${transport.lastError}")
            transport.disconnect()
            return false
        }

        val altVerStr = altVer.data.joinToString(" ") { "%02X".format(it) }
        Log.i("EvolutionDriver", "  ALT 固件版本: $altVerStr")

        // This is the only assignment to true, reached after both axes have answered.
        connected = true
        Log.i("EvolutionDriver", "✅ Evolution AUX 连接成功！赤道仪已就绪")
        return true
    }

    /**
     * Home cannot be set through this driver and the call always reports failure.
     */
    suspend fun setHome(): Boolean = false

    // ==========================================================
    // 坐标转换辅助函数
    // ==========================================================

    /**
     * Az/Alt → RA/DEC 坐标转换
     * @param azDeg 方位角 (度)
     * @param altDeg 高度角 (度)
     * @return RA/DEC 坐标对，失败返回 null
     */
    private fun azAltToRaDec(azDeg: Double, altDeg: Double): EquatorialCoordinates? {
        return try {
            // Latitude is read at call time, so a caller's update applies to the next conversion.
            val latRad = latitude * (PI / 180.0)
            val azRad = azDeg * (PI / 180.0)
            val altRad = altDeg * (PI / 180.0)

            // Az/Alt → Dec
            val sinDec = cos(latRad) * cos(altRad) * cos(azRad) + sin(latRad) * sin(altRad)
            // The clamp keeps rounding error out of asin's domain. Example: with latitude 31 and
            // alt 90, sinDec = sin 31°, so dec = 31° (the zenith).
            val decRad = asin(sinDec.coerceIn(-1.0, 1.0))
            val dec = decRad * (180.0 / PI)

            val cosDec = cos(decRad)
            // Near a celestial pole cosDec approaches zero and the hour-angle terms divide by it,
            // so null is returned instead.
            if (abs(cosDec) < 1e-10) return null

            // Az → 时角 H (小时)
            val hRad = atan2(
                (-sin(azRad) * cos(altRad) / cosDec).coerceIn(-1.0, 1.0),
                ((sin(altRad) - sin(latRad) * sinDec) / (cos(latRad) * cosDec))
                    .coerceIn(-1.0, 1.0)
            )
            // Radians become degrees and then hours at 15° per hour. Example: π/2 gives 90°, which
            // gives 6 h.
            val hHours = hRad * (180.0 / PI) * (1.0 / 15.0)

            val lst = CelestialCalculator(latitude, longitude).getSiderealTime(System.currentTimeMillis())
            var ra = lst - hHours
            // The double modulo keeps RA in [0, 24) even when it is negative. Example: LST 2 h
            // with H 5 h gives -3, which wraps to 21 h.
            ra = ((ra % 24.0) + 24.0) % 24.0

            EquatorialCoordinates(ra, dec)
        } catch (e: Exception) {
            Log.e("EvolutionDriver", "AZ/ALT→RA/DEC 转换失败: ${e.message}")
            null
        }
    }

    /**
     * RA/DEC → Az/Alt 坐标转换
     * @return (方位角, 高度角)，单位度
     */
    private fun raDecToAzAlt(ra: Double, dec: Double): Pair<Double, Double> {
        val latRad = latitude * (PI / 180.0)
        val decRad = dec * (PI / 180.0)
        val lst = CelestialCalculator(latitude, longitude).getSiderealTime(System.currentTimeMillis())
        // Hour angle is LST minus RA, converted from hours to radians. Example: LST 10 h with RA 8
        // h gives 2 h, which is 30°.
        val hRad = (lst - ra) * 15.0 * (PI / 180.0)

        // Alt = asin(sin(lat) * sin(dec) + cos(lat) * cos(dec) * cos(H))
        val altRad = asin(
            (sin(latRad) * sin(decRad) + cos(latRad) * cos(decRad) * cos(hRad))
                .coerceIn(-1.0, 1.0)
        )
        // Example: on the meridian (H = 0) with dec equal to latitude, the sum is sin²lat +
        // cos²lat = 1, so alt is 90°.
        val altDeg = altRad * (180.0 / PI)

        // Az = atan2(sin(H), cos(H) * sin(lat) - tan(dec) * cos(lat))，自南起算；加 180° 改为自北起算（与 azAltToRaDec 一致）
        val azRad = atan2(
            sin(hRad),
            cos(hRad) * sin(latRad) - tan(decRad) * cos(latRad)
        )
        // 归一化到 [0, 360)
        val azDeg = ((azRad * (180.0 / PI) + 180.0) % 360.0 + 360.0) % 360.0

        // The pair is ordered azimuth first, matching the destructuring in slewTo and syncTo.
        return azDeg to altDeg
    }
}
