package com.galvelin.mobile.core.driver.util

import app.celestial.CelestialCalculator
import com.galvelin.mobile.core.driver.AltAzCoordinates
import com.galvelin.mobile.core.driver.DmsAngle
import com.galvelin.mobile.core.driver.HmsTime
import java.util.Locale
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Angle helpers shared by the text-protocol drivers (LX200 and iOptron).
 */
object AstroMath {

    /** Hours → h/m/s, rounded to the second and wrapped into [0, 24). */
    fun raToHms(raHours: Double): HmsTime {
        val total = (((raHours % 24.0) + 24.0) % 24.0 * 3600.0).roundToInt() % 86400
        return HmsTime(total / 3600, total / 60 % 60, total % 60)
    }

    /** Degrees → sign char and d/m/s, rounded to the arcsecond. */
    fun decToDms(decDeg: Double): DmsAngle {
        val total = (abs(decDeg) * 3600.0).roundToInt()
        return DmsAngle(if (decDeg < 0) '-' else '+', total / 3600, total / 60 % 60, total % 60)
    }

    /** HH:MM:SS */
    fun formatRa(hms: HmsTime): String = String.format(Locale.US, "%02d:%02d:%02d", hms.hours, hms.minutes, hms.seconds)

    /** iOptron set-RA command, the partner of the driver's :Sd command. */
    fun raCommand(hms: HmsTime): String = ":Sr${formatRa(hms)}#"

    /**
     * iOptron :GAC# reply "sTTTTTTTTTTTTTTTTT#": signed altitude in 8 digits and azimuth in 9
     * digits, both in 0.01 arcsec.
     */
    fun parseAltAz(resp: String): AltAzCoordinates? {
        val s = resp.trim().trimEnd('#')
        if (s.length < 18 || (s[0] != '+' && s[0] != '-')) return null
        val alt = s.substring(1, 9).toLongOrNull() ?: return null
        val az = s.substring(9, 18).toLongOrNull() ?: return null
        val sign = if (s[0] == '-') -1 else 1
        return AltAzCoordinates(sign * alt / 360000.0, az / 360000.0)
    }

    /**
     * Az/Alt (degrees, azimuth from north through east) at the site and time → (RA hours, Dec
     * degrees); at the pole, where the hour angle is undefined, Dec ±90° and RA the local
     * sidereal time (hour angle 0).
     */
    fun altAzToRaDec(azDeg: Double, altDeg: Double, lat: Double, lon: Double, timeMs: Long): Pair<Double, Double>? {
        val r = Math.PI / 180.0
        val sinDec = sin(lat * r) * sin(altDeg * r) + cos(lat * r) * cos(altDeg * r) * cos(azDeg * r)
        val dec = asin(sinDec.coerceIn(-1.0, 1.0))
        // Hour angle from sin H and cos H, both scaled by cos(lat)·cos(dec) > 0; 0 at the pole
        val hHours = if (abs(cos(dec)) < 1e-10) 0.0 else atan2(-sin(azDeg * r) * cos(altDeg * r) * cos(lat * r), sin(altDeg * r) - sin(lat * r) * sinDec) / r / 15.0
        val lst = CelestialCalculator(lat, lon).getSiderealTime(timeMs)
        return (((lst - hHours) % 24.0) + 24.0) % 24.0 to dec / r
    }
}
