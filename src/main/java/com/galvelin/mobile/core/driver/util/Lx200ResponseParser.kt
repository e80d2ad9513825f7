package com.galvelin.mobile.core.driver.util

import com.galvelin.mobile.core.driver.OnStepStatus

/**
 * LX200 / OnStep reply parsing.
 */
object Lx200ResponseParser {

    /** Sexagesimal "sDD*MM:SS" / "HH:MM:SS" / "HH:MM.T" (trailing '#' allowed) → decimal value. */
    private fun parseSexagesimal(resp: String): Double? {
        val s = resp.trim().trimEnd('#').trim()
        if (s.isEmpty()) return null
        val negative = s.startsWith("-")
        val parts = s.trimStart('+', '-').split(':', '*', '\'', '°', '"').filter { it.isNotBlank() }
        if (parts.isEmpty() || parts.size > 3) return null
        var value = 0.0
        var unit = 1.0
        for (p in parts) {
            value += (p.toDoubleOrNull() ?: return null) * unit
            unit /= 60.0
        }
        return if (negative) -value else value
    }

    /** RA reply → hours. */
    fun parseRa(resp: String): Double? = parseSexagesimal(resp)?.takeIf { it in 0.0..24.0 }

    /** Dec reply → degrees. */
    fun parseDec(resp: String): Double? = parseSexagesimal(resp)?.takeIf { it in -90.0..90.0 }

    /**
     * OnStep status letters: n not tracking, N not slewing, P parked, I parking, H at home,
     * W waiting at home, R PEC recorded, S PPS; E/K/A give the mount type. A reply without a
     * mount-type letter is not an OnStep status, so the result is null.
     */
    fun parseStatus(resp: String): OnStepStatus? {
        val s = resp.trim().trimEnd('#')
        val mountType = when {
            'E' in s -> "GEM"
            'K' in s -> "FORK"
            'A' in s -> "ALTAZM"
            else -> return null
        }
        return OnStepStatus(
            isTracking = 'n' !in s, isSlewing = 'N' !in s, isParked = 'P' in s, isAtHome = 'H' in s,
            isParking = 'I' in s, isHomeWait = 'W' in s, mountType = mountType, pierSide = null,
            isPecRecorded = 'R' in s, pecState = null, hasPps = 'S' in s,
        )
    }
}
