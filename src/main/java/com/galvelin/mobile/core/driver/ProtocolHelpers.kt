package com.galvelin.mobile.core.driver

import java.util.Locale

/**
 * Helpers for the NexStar hand-controller format.
 */
object ProtocolHelpers {
    /** Positions as 16-bit hex fractions of a turn, "AAAA,BBBB". */
    object CoordinateFormat {
        fun formatDegrees(deg: Double): String =
            String.format(Locale.US, "%04X", ((((deg / 360.0) % 1.0) + 1.0) % 1.0 * 65536.0).toInt() and 0xFFFF)

        fun zeroPosition(): String = formatDegrees(0.0)

        /** "AAAA,BBBB#" → both axes in degrees [0, 360); null when malformed. */
        fun parseHexPair(resp: String): Pair<Double, Double>? {
            val parts = resp.trim().trimEnd('#').split(',')
            if (parts.size != 2) return null
            val a = parts[0].trim().toIntOrNull(16) ?: return null
            val b = parts[1].trim().toIntOrNull(16) ?: return null
            return a / 65536.0 * 360.0 to b / 65536.0 * 360.0
        }
    }
}
