/*
 * Controls a telescope mount over an LX200-style command channel, with an extra path for
 * controllers whose status reply parses as OnStep status. connect opens the channel, probes that
 * status, and only falls back to a generic LX200 probe when the status does not parse. The
 * connected and onStep flags set there gate every later call: motion and coordinate methods return
 * false or null until connect succeeds, and status queries go through fetchStatus, which yields
 * null on generic controllers so callers fall back to defaults or to detecting RA movement.
 */
package com.galvelin.mobile.core.driver

import android.util.Log
import com.galvelin.mobile.core.driver.util.AstroMath
import com.galvelin.mobile.core.driver.util.Lx200ResponseParser

/**
 * LX200 mount driver; detects OnStep controllers and falls back to generic LX200.
 */
class Lx200Driver : MountDriver {

    /**
     * One channel carries every command, and its lastResponse also serves as this driver's last
     * error text.
     */
    private val channel = Lx200Client()
    private var connected = false
    /**
     * True only together with connected: connect sets it before marking the driver connected, and
     * disconnect clears both.
     */
    private var onStep = false

    /**
     * On OnStep a single combined reply is tried first; if it is missing or does not parse, the
     * separate RA and Dec queries run. Any missing or unparseable reply, or an exception (logged),
     * yields null.
     */
    override suspend fun readRaDec(): TelescopeModels.EquatorialCoordinates? {
        if (!connected) return null
        return try {
            if (onStep) {
                val resp = channel.sendCommand("", expectResponse = true)
                // This return exits readRaDec itself, not just the let block, so the fallback
                // queries are skipped.
                if (resp != null) { parseCoordinates(resp)?.let { return it } }
            }
            val raResp = channel.sendCommand("", expectResponse = true) ?: return null
            val decResp = channel.sendCommand("", expectResponse = true) ?: return null
            val raDeg = Lx200ResponseParser.parseRa(raResp) ?: return null
            val decDeg = Lx200ResponseParser.parseDec(decResp) ?: return null
            TelescopeModels.EquatorialCoordinates(raDeg, decDeg)
        } catch (e: Exception) { Log.e("Lx200Driver", "${e.message}"); null }
    }

    suspend fun isRaChanging(): Boolean {
        // Reads RA twice, 500 ms apart; a change means the mount is moving.
        return try {
            // Any missing or unparseable reply, or an exception, gives false, so false means "not
            // seen moving" rather than "known stopped".
            val raResp1 = channel.sendCommand("", expectResponse = true) ?: return false
            kotlinx.coroutines.delay(500)
            val raResp2 = channel.sendCommand("", expectResponse = true) ?: return false
            val ra1 = Lx200ResponseParser.parseRa(raResp1) ?: return false
            val ra2 = Lx200ResponseParser.parseRa(raResp2) ?: return false
            // The threshold is in the parser's RA units; for example 10.0000 then 10.0002 differ
            // by 0.0002, which counts as moving.
            Math.abs(ra2 - ra1) > 0.0001
        } catch (e: Exception) { false }
    }

    /**
     * Clearing both flags makes a later connect probe the controller type again.
     */
    override fun disconnect() { channel.disconnect(); connected = false; onStep = false }
    override fun isConnected() = connected
    override fun getLastError(): String = channel.lastResponse

    override suspend fun connect(host: String, port: Int, deviceNumber: Int): Boolean {
        Log.i("Lx200Driver", "$host:$port")
        val ok = channel.connect(host, port)
        if (!ok) { Log.e("Lx200Driver", "${channel.lastResponse}"); return false }
        Log.i("Lx200Driver", "")
        val onStepResp = channel.sendCommand("", expectResponse = true)
        val status = if (onStepResp != null) Lx200ResponseParser.parseStatus(onStepResp) else null
        // Any reply that parseStatus rejects leaves onStep false and sends the driver down the
        // generic LX200 probe.
        onStep = status != null
        if (onStep) {
            Log.i("Lx200Driver", "✅ OnStep detected — type=${status!!.mountType}, tracking=${status.isTracking}")
            connected = true; return true
        }
        val lx200Resp = channel.sendCommand("", expectResponse = true)
        // The channel is closed here because connected stays false and nothing else would close
        // it.
        if (lx200Resp == null) { Log.e("Lx200Driver", "❌ 协议无响应"); channel.disconnect(); return false }
        Log.i("Lx200Driver", "✅ 标准 LX200 — 本地时间: $lx200Resp")
        connected = true; return true
    }

    /**
     * The target RA and Dec are sent as two set commands and then a start command; only the start
     * command's reply decides the result.
     */
    override suspend fun slewTo(target: TelescopeModels.EquatorialCoordinates): Boolean {
        if (!connected) return false
        val raDeg = target.ra
        val decDeg = target.dec
        Log.i("Lx200Driver", "🎯 Goto: RA=${target.ra}h, DEC=${decDeg}")
        val raHms = AstroMath.raToHms(raDeg)
        val decDms = AstroMath.decToDms(decDeg)
        channel.sendCommand(AstroMath.formatRa(raHms), expectResponse = true)
        val decStr = String.format("", decDms.sign, decDms.degrees, decDms.minutes, decDms.seconds)
        channel.sendCommand(decStr, expectResponse = true)
        val response = channel.sendCommand("", expectResponse = false)
        if (response == null) { Log.e("Lx200Driver", ""); return false }
        // Trimming reduces a one-character reply to that character; a longer reply is matched
        // whole and so lands in the else branch.
        val char = response.trimEnd(*charArrayOf()).trim().singleOrNull()?.toString() ?: response
        // "0" is the only success code. Codes "1" to "8" each fail with their own message, and any
        // other reply fails with the raw reply as the message.
        val (ok, msg) = when (char) {
            "0" -> Pair(true, "")
            "1" -> Pair(false, "目标低于地平线")
            "2" -> Pair(false, "超出天顶限制")
            "3" -> Pair(false, "控制器待机中")
            "4" -> Pair(false, "赤道仪已停放，请先解除")
            "5" -> Pair(false, "")
            "6" -> Pair(false, "超出机械限制")
            "7" -> Pair(false, "")
            "8" -> Pair(false, "")
            else -> Pair(false, response)
        }
        // On failure the raw reply is appended, so the log shows both the message and what the
        // controller returned.
        Log.i("Lx200Driver", if (ok) msg else "$msg ($response)")
        return ok
    }

    /**
     * Follows the same RA-then-Dec set sequence as slewTo; the final reply must exist and contain
     * neither "!" nor "?".
     */
    override suspend fun syncTo(target: TelescopeModels.EquatorialCoordinates): Boolean {
        if (!connected) return false
        val raDeg = target.ra
        val decDeg = target.dec
        Log.i("Lx200Driver", "Sync: RA=${raDeg}h, DEC=${decDeg}")
        val raHms = AstroMath.raToHms(raDeg)
        val decDms = AstroMath.decToDms(decDeg)
        channel.sendCommand(AstroMath.formatRa(raHms), expectResponse = true)
        val decStr = String.format("", decDms.sign, decDms.degrees, decDms.minutes, decDms.seconds)
        channel.sendCommand(decStr, expectResponse = true)
        val response = channel.sendCommand("", expectResponse = true)
        return response != null && !response.trim().contains("!") && !response.trim().contains("?")
    }

    override suspend fun isAtHome(): Boolean {
        // On a generic controller fetchStatus is null, so this always reports false there.
        val status = fetchStatus() ?: return false
        return status.isAtHome
    }
    override suspend fun unpark(): Boolean {
        if (!connected) return false
        val resp = channel.sendCommand("", expectResponse = true)
        return resp != null
    }
    override suspend fun park(): Boolean {
        if (!connected) return false
        val resp = channel.sendCommand("", expectResponse = true)
        return resp != null
    }
    override suspend fun stop(): Boolean {
        if (!connected) return false
        Log.i("Lx200Driver", "🕹 Move: STOP (:Q#)")
        val response = channel.sendCommand("", expectResponse = true)
        return response != null && !response.trim().contains("!") && !response.trim().contains("?")
    }
    override suspend fun abortSlew(): Boolean {
        if (!connected) return false
        // The command sent depends on whether the controller was detected as OnStep.
        val response = if (onStep) channel.sendCommand("", expectResponse = true)
                       else channel.sendCommand("", expectResponse = true)
        return response != null && !response.trim().contains("!") && !response.trim().contains("?")
    }
    override suspend fun startTracking(): Boolean {
        if (!connected) return false
        val response = channel.sendCommand("", expectResponse = true)
        return response != null && !response.trim().contains("!") && !response.trim().contains("?")
    }
    override suspend fun findHome(): Boolean {
        if (!connected) return false
        val response = channel.sendCommand("", expectResponse = true)
        return response != null && !response.trim().contains("!") && !response.trim().contains("?")
    }
    override suspend fun stopTracking(): Boolean {
        if (!connected) return false
        val response = channel.sendCommand("", expectResponse = true)
        return response != null
    }
    override suspend fun pulseGuide(direction: CardinalDirection, rate: GotoMode): Boolean {
        if (!connected) return false
        // Set the rate first, then start motion in the given direction.
        val rateCmd = when (rate) {
            GotoMode.GUIDE  -> ""
            GotoMode.CENTER -> ""
            GotoMode.FIND   -> ""
            GotoMode.SLEW   -> ""
        }
        // The rate command's reply is ignored; only the motion command's reply decides the result.
        channel.sendCommand(rateCmd, expectResponse = true)

        val pulseCmd = when (direction) {
            CardinalDirection.NORTH -> ""
            CardinalDirection.SOUTH -> ""
            CardinalDirection.EAST  -> ""
            CardinalDirection.WEST  -> ""
        }
        Log.i("Lx200Driver", "$direction rate=${rate} ($pulseCmd)")
        val response = channel.sendCommand(pulseCmd, expectResponse = true)
        return response != null
    }
    override suspend fun readStatus(): Boolean {
        if (!connected) return false
        val status = fetchStatus()
        // Without OnStep status this falls back to isRaChanging, which takes two RA queries and
        // about 500 ms.
        return status?.isSlewing ?: isRaChanging()
    }
    override suspend fun isParked(): Boolean {
        val status = fetchStatus()
        return status?.isParked ?: false
    }
    override suspend fun isTracking() = fetchStatus()?.isTracking ?: false
    /**
     * Delegates to readStatus, so it shares the same connected check and the same slow fallback.
     */
    override suspend fun isSlewing() = readStatus()

    /**
     * Expects "ra,dec" in decimal degrees and ignores extra fields. RA is divided by 15 to get
     * hours: "150.0,20.5" becomes RA 10.0 and Dec 20.5.
     */
    private fun parseCoordinates(response: String): TelescopeModels.EquatorialCoordinates? {
        return try {
            val clean = response.trimEnd(*charArrayOf()).trim()
            val parts = clean.split(",")
            if (parts.size < 2) return null
            val ra = parts[0].toDoubleOrNull() ?: return null
            val dec = parts[1].toDoubleOrNull() ?: return null
            TelescopeModels.EquatorialCoordinates(ra / 15.0, dec)
        } catch (e: Exception) { null }
    }

    /**
     * Returns null on a generic controller, when no reply arrives, or when the reply does not
     * parse as status.
     */
    suspend fun fetchStatus(): OnStepStatus? {
        if (!onStep) return null
        val resp = channel.sendCommand("", expectResponse = true) ?: return null
        return Lx200ResponseParser.parseStatus(resp)
    }
}
