/*
 * Drives a telescope mount over an LX200-style text protocol, sending every command through one
 * Lx200Client. connect only sets connected after :GAC# answers, and most commands return false or
 * null until then. readRaDec reads ALT/AZ, converts it to RA/DEC when a site is set, and caches
 * both. readStatus, isSlewing and findHome compare fresh readings against those caches. Goto and
 * sync send the target RA, then DEC, then the action command.
 */
package com.galvelin.mobile.core.driver

import com.galvelin.mobile.core.driver.util.AstroMath
import android.util.Log
import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates
import kotlinx.coroutines.delay
import kotlin.math.abs

// ============================================================================
// iOptron 驱动
// ============================================================================
class OptronDriver : MountDriver {

    private val transport = Lx200Client()
    /**
     * Set only by connect after :GAC# replies and cleared by disconnect; most commands check it
     * first.
     */
    var connected = false
    /**
     * Last RA/DEC from readRaDec. It is null before the first read and whenever no site is set;
     * findHome compares each new reading against it.
     */
    private var currentPosition: EquatorialCoordinates? = null
    var lastAz = 0.0
    var lastAlt = 0.0
    /**
     * Baseline for readStatus, written only by readRaDec, so readStatus returns false until
     * readRaDec has succeeded once.
     */
    private var lastAltAz: AltAzCoordinates? = null

    // 观测者位置
    var siteLatitude: Double = 0.0
    /**
     * readRaDec treats latitude and longitude both 0.0 (the defaults) as no site and then yields
     * no RA/DEC.
     */
    var siteLongitude: Double = 0.0

    override suspend fun connect(host: String, port: Int, unused: Int): Boolean {
        Log.i("iOptronDriver", "🔌 连接 iOptron: $host:$port")
        if (!transport.connect(host, port)) {
            Log.e("iOptronDriver", "❌ TCP 连接失败: ${transport.lastResponse}")
            return false
        }
        Log.i("iOptronDriver", "✅ TCP 已连接，验证协议...")

        // With no reply, the run block logs, disconnects and returns false from connect. A reply
        // that fails to parse still counts as connected; only the success log is skipped.
        val altAz = AstroMath.parseAltAz(transport.sendCommand(":GAC#") ?: run {
            Log.e("iOptronDriver", "❌ :GAC# 无响应")
            transport.disconnect()
            return false
        })
        if (altAz != null) {
            Log.i("iOptronDriver", "✅ iOptron 连接成功, ALT=${altAz.altDegrees}° AZ=${altAz.azDegrees}°")
        }
        connected = true
        return true
    }

    override fun disconnect() { transport.disconnect(); connected = false }

    override fun getLastError(): String = transport.lastResponse

    /** 与上次读取的 ALT/AZ 相比, 是否移动超过 0.02° */
    override suspend fun readStatus(): Boolean {
        if (!connected) return false
        val prevAltAz = lastAltAz ?: return false
        val currentAltAz = AstroMath.parseAltAz(transport.sendCommand(":GAC#") ?: return false) ?: return false
        // The baseline is not updated here, so each call compares against the last readRaDec. For
        // example, ALT 45.00 then 45.03 differs by 0.03 > 0.02, which counts as moved.
        val moved = abs(currentAltAz.altDegrees - prevAltAz.altDegrees) > 0.02 ||
                   abs(currentAltAz.azDegrees - prevAltAz.azDegrees) > 0.02
        return moved
    }

    /**
     * Reports motion since the last readRaDec, not a slewing flag read from the mount.
     */
    override suspend fun isSlewing(): Boolean = readStatus()

    /** 读位置: :GAC# → ALT/AZ → RA/DEC, 缓存并返回 */
    override suspend fun readRaDec(): EquatorialCoordinates? {
        if (!connected) return null
        return try {
            val r = AstroMath.parseAltAz(transport.sendCommand(":GAC#") ?: return null) ?: return null
            transport.sendCommand(":GEP#")  // 响应未使用

            val eq: EquatorialCoordinates? = if (siteLatitude != 0.0 || siteLongitude != 0.0) {
                // If conversion fails, readRaDec returns null without touching any cache.
                val ra_dec = AstroMath.altAzToRaDec(r.azDegrees, r.altDegrees, siteLatitude, siteLongitude, System.currentTimeMillis()) ?: return null
                EquatorialCoordinates(ra_dec.first, ra_dec.second)
            } else {
                // Without a site there is no RA/DEC; only the raw ALT/AZ below is kept.
                Log.w("iOptronDriver", "无观测者位置, 仅保留原始 ALT/AZ")
                null
            }

            Log.d("iOptronDriver", "📡 ALT=${r.altDegrees}° AZ=${r.azDegrees}° → RA=${eq?.ra}h DEC=${eq?.dec}°")

            // All caches are written together; currentPosition may become null while lastAltAz
            // still holds the raw reading.
            currentPosition = eq
            lastAltAz = r
            lastAz = r.azDegrees
            lastAlt = r.altDegrees
            eq
        } catch (e: Exception) { Log.e("iOptronDriver", "获取坐标失败: ${e.message}"); null }
    }

    /** Goto: 设置 RA/DEC 后发送 :MS#, 响应 "1" 表示已接受 */
    override suspend fun slewTo(coords: EquatorialCoordinates): Boolean {
        if (!connected) return false
        Log.i("iOptronDriver", "🎯 Goto: RA=${coords.ra}h, DEC=${coords.dec}°")
        val ra = AstroMath.raToHms(coords.ra); val dec = AstroMath.decToDms(coords.dec)
        // Sets RA, then DEC, pausing 50 ms after each before the action command.
        transport.sendCommand(AstroMath.raCommand(ra), expectResponse = true); delay(50)
        // For sign '+', 5°, 3', 7" this builds ":Sd+05*03:07#".
        transport.sendCommand(String.format(":Sd%c%02d*%02d:%02d#", dec.sign, dec.degrees, dec.minutes, dec.seconds), expectResponse = true); delay(50)
        val resp = transport.sendCommand(":MS#", expectResponse = false)
        // Accepted only when the reply, with trailing '#' and whitespace removed, is exactly "1":
        // "1#" passes, while "0#" or no reply fails.
        val accepted = resp != null && resp.trimEnd('#').trim() == "1"
        if (!accepted) { Log.e("iOptronDriver", "Goto 失败: resp='$resp'"); return false }
        Log.i("iOptronDriver", "✅ Goto 已接受")
        return true
    }

    /** 同步: 设置 RA/DEC 后发送 :CM# */
    override suspend fun syncTo(coords: EquatorialCoordinates): Boolean {
        if (!connected) return false
        Log.i("iOptronDriver", "Sync: RA=${coords.ra}h, DEC=${coords.dec}°")
        val ra = AstroMath.raToHms(coords.ra); val dec = AstroMath.decToDms(coords.dec)
        transport.sendCommand(AstroMath.raCommand(ra), expectResponse = true); delay(50)
        transport.sendCommand(String.format(":Sd%c%02d*%02d:%02d#", dec.sign, dec.degrees, dec.minutes, dec.seconds), expectResponse = true); delay(50)
        val r = transport.sendCommand(":CM#") ?: return false
        // A reply containing '!' or '?' means failure, and so does no reply; any other reply, even
        // an empty one, counts as success. The tracking, stop, abort and park methods use the same
        // rule.
        return !r.trim().contains("!") && !r.trim().contains("?")
    }

    override suspend fun stopTracking(): Boolean {
        if (!connected) return false
        val r = transport.sendCommand(":ST0#") ?: return false
        return !r.trim().contains("!") && !r.trim().contains("?")
    }

    override suspend fun startTracking(): Boolean {
        if (!connected) return false
        val r = transport.sendCommand(":ST1#") ?: return false
        return !r.trim().contains("!") && !r.trim().contains("?")
    }

    override suspend fun findHome(): Boolean {
        if (!connected) return false
        Log.i("iOptronDriver", "🏠 归零 :MH#")
        // Tracking is switched on before homing, and its reply is ignored; only a missing :MH#
        // reply aborts early.
        transport.sendCommand(":ST1#")
        delay(200)
        transport.sendCommand(":MH#") ?: return false
        // 轮询位置, 直到前后两次读数几乎不变
        val start = System.currentTimeMillis()
        while (true) {
            // Polls once a second, so the mount gets about 60 readings before this gives up.
            if (System.currentTimeMillis() - start >= 60000) { Log.e("iOptronDriver", "⚠️ 归零超时"); return false }
            delay(1000)
            val prev = currentPosition
            // readRaDec() overwrites currentPosition, so prev must be captured before this call for
            // the two readings to differ.
            val cur = readRaDec()
            // Settled when consecutive readings differ by under 0.001 h in RA and 0.01° in DEC,
            // e.g. RA 5.1234 then 5.1238. With no site, cur stays null, so this never succeeds and
            // the loop ends only at the timeout.
            if (prev != null && cur != null &&
                abs(cur.ra - prev.ra) < 0.001 && abs(cur.dec - prev.dec) < 0.01) {
                Log.i("iOptronDriver", "✅ 归零完成")
                return true
            }
        }
    }

    override suspend fun pulseGuide(direction: CardinalDirection, rate: GotoMode): Boolean {
        if (!connected) return false
        val rateCmd = when (rate) {
            GotoMode.GUIDE -> ":RG#"; GotoMode.CENTER -> ":RC#"
            GotoMode.FIND -> ":RM#"; GotoMode.SLEW -> ":RS#"
        }
        // The rate command's reply is ignored; the result depends only on whether the direction
        // command gets any reply.
        transport.sendCommand(rateCmd)
        val cmd = when (direction) {
            CardinalDirection.NORTH -> ":Mn#"
            CardinalDirection.SOUTH -> ":Ms#"
            CardinalDirection.EAST  -> ":Me#"
            CardinalDirection.WEST  -> ":Mw#"
        }
        Log.i("iOptronDriver", "🕹 Move: $direction rate=$rate ($cmd)")
        return transport.sendCommand(cmd) != null
    }

    override suspend fun stop(): Boolean {
        if (!connected) return false
        Log.i("iOptronDriver", "🕹 Move: STOP (:Q#)")
        val r = transport.sendCommand(":Q#") ?: return false
        return !r.trim().contains("!") && !r.trim().contains("?")
    }

    /**
     * Sends the same :Q# as stop.
     */
    override suspend fun abortSlew(): Boolean {
        if (!connected) return false
        val r = transport.sendCommand(":Q#") ?: return false
        return !r.trim().contains("!") && !r.trim().contains("?")
    }

    override suspend fun unpark(): Boolean {
        if (!connected) return false
        val r = transport.sendCommand(":MP0#") ?: return false
        return !r.trim().contains("!") && !r.trim().contains("?")
    }

    override suspend fun park(): Boolean {
        if (!connected) return false
        val r = transport.sendCommand(":MP1#") ?: return false
        return !r.trim().contains("!") && !r.trim().contains("?")
    }

    override fun isConnected(): Boolean = connected

    /**
     * Returns the connection flag and never null, despite the nullable type.
     */
    fun canGoto(): Boolean? = connected

    fun canSync(): Boolean? = connected

    fun canPark(): Boolean? = connected

    /**
     * Fixed answer; the mount is not queried.
     */
    override suspend fun isParked(): Boolean = false

    override suspend fun isAtHome(): Boolean = false

    override suspend fun isTracking(): Boolean = false
}
