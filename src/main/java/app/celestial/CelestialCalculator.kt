/*
 * Computes approximate geocentric equatorial coordinates of the Sun, Moon and seven planets, and
 * turns right ascension and declination into altitude and azimuth for an observer at the fixed
 * latitude and longitude. Every time-dependent method takes an optional epoch in milliseconds and
 * converts it to a Julian date with toJulianDate; null means the current moment. getPlanetPosition
 * uses truncated series for the Sun and Moon and Keplerian orbital elements for the planets, and
 * computeAllPositions runs it over all nine bodies. getAltitude and getAzimuth combine a position
 * with the local sidereal time from getSiderealTime, which depends on the longitude field.
 */
package app.celestial

import android.util.Log
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class CelestialCalculator(
    val latitude: Double,
    val longitude: Double,
) {

    /**
     * Builds a Julian date from the UTC calendar fields with the Gregorian formula, dropping
     * milliseconds. January and February count as months 13 and 14 of the previous year, so the
     * leap day falls at the end of the counted year. Example: 2000-01-01 12:00:00 UTC gives
     * y=1999, m=13, a=19, b=-13, then 2452653 + 428 + 1 - 13 - 1524.5 + 0.5 = 2451545.0.
     */
    fun toJulianDate(time: Long? = null): Double {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        if (time != null) cal.timeInMillis = time

        var y = cal.get(Calendar.YEAR)
        var m = cal.get(Calendar.MONTH) + 1
        val d = cal.get(Calendar.DAY_OF_MONTH)
        val h = cal.get(Calendar.HOUR_OF_DAY)
        val min = cal.get(Calendar.MINUTE)
        val s = cal.get(Calendar.SECOND)

        if (m <= 2) {
            y -= 1
            m += 12
        }
        val a = (y / 100.0).toInt()
        val b = 2 - a + (a / 4)
        return (365.25 * (y + 4716)).toInt() +
            (30.6001 * (m + 1)).toInt() +
            d + b - 1524.5 +
            h / 24.0 + min / 1440.0 + s / 86400.0
    }

    /**
     * Results keep the listed order. A body whose computation throws is logged and left out, so
     * the list can hold fewer than nine entries.
     */
    fun computeAllPositions(time: Long? = null): List<PlanetPosition> {
        val bodies = listOf("sun", "moon", "mercury", "venus", "mars", "jupiter", "saturn", "uranus", "neptune")
        return bodies.mapNotNull { name ->
            try {
                getPlanetPosition(name, time)
            } catch (e: Exception) {
                Log.w("CelestialCalc", "获取 $name 位置失败: ${e.message}")
                null
            }
        }
    }

    /**
     * Computes altitude in degrees from sin(alt) = sin(lat)sin(dec) + cos(lat)cos(dec)cos(HA),
     * with raHours in hours and decDegrees in degrees.
     */
    fun getAltitude(raHours: Double, decDegrees: Double, time: Long? = null): Double {
        val latRad = latitude * DEG_TO_RAD
        val decRad = decDegrees * DEG_TO_RAD
        val lst = getSiderealTime(time)
        // The hour angle is local sidereal time minus right ascension, converted at 15 degrees per
        // hour; a positive angle up to 180 degrees puts the body west of the meridian.
        val haDeg = (lst - raHours) * 15.0
        val haRad = haDeg * DEG_TO_RAD

        val sinAlt = sin(latRad) * sin(decRad) + cos(latRad) * cos(decRad) * cos(haRad)
        // Clamping keeps asin defined when rounding pushes the sum slightly past ±1.
        return asin(sinAlt.coerceIn(-1.0, 1.0)) * RAD_TO_DEG
    }

    /**
     * Returns azimuth in degrees, measured from north through east over 0 to 360, after
     * recomputing altitude the same way getAltitude does.
     */
    fun getAzimuth(raHours: Double, decDegrees: Double, time: Long? = null): Double {
        val latRad = latitude * DEG_TO_RAD
        val decRad = decDegrees * DEG_TO_RAD
        val lst = getSiderealTime(time)
        val haDeg = (lst - raHours) * 15.0
        val haRad = haDeg * DEG_TO_RAD

        val sinAlt = sin(latRad) * sin(decRad) + cos(latRad) * cos(decRad) * cos(haRad)
        val altRad = asin(sinAlt.coerceIn(-1.0, 1.0))

        var cosAz = (sin(decRad) - sin(latRad) * sin(altRad)) / (cos(latRad) * cos(altRad))
        cosAz = cosAz.coerceIn(-1.0, 1.0)
        // acos yields only 0 to 180 degrees and cannot tell east from west. The sign of sin(HA)
        // settles that: a body west of the meridian is mirrored, so 90 becomes 270.
        var az = acos(cosAz) * RAD_TO_DEG
        if (sin(haRad) > 0) az = 360.0 - az
        return az
    }

    /**
     * Returns local sidereal time in hours, 0 to 24: Greenwich mean sidereal time plus longitude
     * divided by 15.
     */
    fun getSiderealTime(time: Long? = null): Double {
        val jd = toJulianDate(time)
        // This is hours of UT since the preceding midnight; the +0.5 is there because Julian days
        // start at noon. Example: JD 2451545.0 gives ut = 12.
        val ut = (jd + 0.5) % 1.0 * 24.0
        // The polynomial below gives GMST at 0h UT, so t is taken at that day's 0h UT; the day's
        // UT is added once, scaled to sidereal time, below.
        val t = (jd - ut / 24.0 - 2451545.0) / 36525.0
        // The double modulo keeps a negative remainder inside 0..24, because Kotlin's % keeps the
        // dividend's sign. For JD 2451545.0, t ≈ -0.0000137 and gmst ≈ 6.6645 h.
        val gmst = ((6.697374558 + 2400.051336 * t + 0.000025862 * t * t) % 24.0 + 24.0) % 24.0
        // Continuing the example: 12 × 1.0027379 + 6.6645 ≈ 18.697 h.
        val siderealMod = ((ut * 1.00273790935 + gmst) % 24.0 + 24.0) % 24.0
        // East longitude counts as positive, so 120 degrees adds 8 hours.
        val siderealTime = longitude / 15.0 + siderealMod
        return ((siderealTime % 24.0) + 24.0) % 24.0
    }

    /**
     * Matches the name case-insensitively and returns right ascension in hours (0 to 24),
     * declination in degrees and a distance in AU; t is Julian centuries from JD 2451545.0. The
     * names sun and moon are handled before the map lookup, and any other name missing from
     * orbitalElements throws IllegalArgumentException.
     */
    fun getPlanetPosition(planetName: String, time: Long? = null): PlanetPosition {
        return when (planetName.lowercase()) {
            "sun" -> {
                val jd = toJulianDate(time)
                val t = (jd - 2451545.0) / 36525.0
                // For times before JD 2451545.0 the % leaves negative angles; sin and the later RA
                // folding cope with these unchanged.
                val l0 = (280.46646 + 36000.76983 * t) % 360.0
                val m = (357.5291092 + 35999.0502909 * t) % 360.0
                val mRad = m * DEG_TO_RAD
                val c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * sin(mRad) +
                    0.019993 * sin(2 * mRad) +
                    0.000289 * sin(3 * mRad)
                val trueLon = (l0 + c) % 360.0
                val epsilon = 23.439291 - 0.0130042 * t
                val lambdaRad = trueLon * DEG_TO_RAD
                val epsilonRad = epsilon * DEG_TO_RAD
                // Converts ecliptic longitude to equatorial coordinates assuming zero ecliptic
                // latitude. The distance is fixed at 1.0 AU, not computed.
                val alpha = atan2(cos(epsilonRad) * sin(lambdaRad), cos(lambdaRad))
                val delta = asin(sin(epsilonRad) * sin(lambdaRad))
                // atan2 returns -180 to 180 degrees, which is -12 to 12 hours; adding 24 and
                // taking % 24 folds this into 0 to 24, so -90 degrees becomes 18 hours.
                val raHours = (alpha * RAD_TO_DEG % 360.0 / 15.0 + 24.0) % 24.0
                PlanetPosition("sun", raHours, delta * RAD_TO_DEG, 1.0)
            }
            "moon" -> {
                val jd = toJulianDate(time)
                val t = (jd - 2451545.0) / 36525.0
                val l0 = (218.3164477 + 481267.88123421 * t) % 360.0
                val m = (134.9633964 + 477198.8675055 * t) % 360.0
                val mRad = m * DEG_TO_RAD
                // Uses the same expression as the Sun's mean anomaly in the sun branch.
                val md = (357.5291092 + 35999.0502909 * t) % 360.0
                val mdRad = md * DEG_TO_RAD
                val f = (93.272095 + 483202.0175233 * t) % 360.0
                val fRad = f * DEG_TO_RAD
                // 2 × D, the Moon's mean elongation from the Sun, in radians
                val twoD = (297.8501921 + 445267.1114034 * t) % 360.0 * DEG_TO_RAD * 2
                // A truncated periodic series in degrees, with six terms for longitude and four
                // for latitude. The distance passed on below is the fixed value 0.00257 AU.
                val trueLon = l0 + (
                    6.288774 * sin(mRad) +
                        1.274027 * sin(twoD - mRad) +
                        0.658309 * sin(twoD) +
                        0.213616 * sin(2 * mRad) -
                        0.185116 * sin(mdRad) -
                        0.114332 * sin(2 * fRad)
                    )
                val lat = 5.128122 * sin(fRad) +
                    0.280602 * sin(mRad + fRad) +
                    0.277693 * sin(mRad - fRad) +
                    0.173237 * sin(twoD - fRad)
                val lonRad = trueLon * DEG_TO_RAD
                val latRad = lat * DEG_TO_RAD
                val epsilon = 23.439291 - 0.0130042 * t
                val epsilonRad = epsilon * DEG_TO_RAD
                // Rotates ecliptic longitude and latitude through the obliquity to get declination
                // and right ascension.
                val delta = asin(sin(latRad) * cos(epsilonRad) + cos(latRad) * sin(epsilonRad) * sin(lonRad))
                val alpha = atan2(cos(epsilonRad) * sin(lonRad) - sin(epsilonRad) * tan(latRad), cos(lonRad))
                val raHours = (alpha * RAD_TO_DEG % 360.0 / 15.0 + 24.0) % 24.0
                PlanetPosition("moon", raHours, delta * RAD_TO_DEG, 0.00257)
            }
            else -> {
                if (!orbitalElements.containsKey(planetName.lowercase())) {
                    throw IllegalArgumentException("不支持的行星: $planetName")
                }
                val jd = toJulianDate(time)
                val t = (jd - 2451545.0) / 36525.0
                val oe = orbitalElements[planetName.lowercase()]!!

                // Each element is its base value plus its rate times t, so rates are per Julian
                // century. Inclination and node are converted to radians here.
                val a = oe.semiMajorAxis + oe.semiMajorAxisRate * t
                val e = oe.eccentricity + oe.eccentricityRate * t
                val i = (oe.inclination + oe.inclinationRate * t) * DEG_TO_RAD
                val big_omega = (oe.ascendingNode + oe.ascendingNodeRate * t) * DEG_TO_RAD
                // Longitude of perihelion and mean longitude stay in degrees until M and lPeri.
                val w = oe.perihelionLongitude + oe.perihelionLongitudeRate * t
                val l = (oe.meanLongitude + oe.meanLongitudeRate * t) % 360.0
                // Argument of perihelion (perihelion longitude minus node), in radians.
                val lPeri = (w - big_omega * RAD_TO_DEG) * DEG_TO_RAD

                // The mean anomaly is mean longitude minus longitude of perihelion, normalised to
                // 0..360 before conversion.
                var M = (l - w) % 360.0
                M = (if (M < 0) M + 360.0 else M) * DEG_TO_RAD

                // Solves Kepler's equation E − e·sin E = M by Newton's method from a second-order
                // starting guess. It stops after ten steps or once a correction falls below 1e-10
                // radians; with e = 0 the start already equals M.
                var E = M + e * sin(M) * (1.0 + e * cos(M))
                for (k in 0 until 10) {
                    val dE = (E - e * sin(E) - M) / (1 - e * cos(E))
                    E -= dE
                    if (abs(dE) < 1e-10) break
                }

                // The true anomaly and the heliocentric distance in AU follow from the eccentric
                // anomaly.
                val nu = atan2(sqrt(1 - e * e) * sin(E), cos(E) - e)
                val r = a * (1 - e * cos(E))

                val cosOmega = cos(big_omega)
                val sinOmega = sin(big_omega)
                val cosI = cos(i)
                val sinI = sin(i)
                val du = nu + lPeri

                // Heliocentric ecliptic coordinates from the argument of latitude du, the node and
                // the inclination.
                var xp = r * (cosOmega * cos(du) - sinOmega * sin(du) * cosI)
                var yp = r * (sinOmega * cos(du) + cosOmega * sin(du) * cosI)
                var zp = r * sin(du) * sinI

                // The Sun's geocentric vector is minus Earth's heliocentric one, so adding it
                // makes the planet vector geocentric. Only the first equation-of-centre term is
                // used here.
                val sunMa = 357.5291092 + 35999.0502909 * t
                val sunMaRad = sunMa * DEG_TO_RAD
                val sunL0 = 280.46646 + 36000.76983 * t
                val sunC = 1.914602 * sin(sunMaRad)
                val sunR = 1.000140 - 0.016710 * cos(sunMaRad) - 0.000140 * cos(2 * sunMa * DEG_TO_RAD)
                val sunLambda = (sunL0 + sunC) * DEG_TO_RAD
                val xSun = sunR * cos(sunLambda)
                val ySun = sunR * sin(sunLambda)

                xp += xSun
                yp += ySun
                // the sun lies in the ecliptic plane
                zp += 0.0

                val epsilon = 23.439291 - 0.0130042 * t
                val epsilonRad = epsilon * DEG_TO_RAD
                val xEe = xp
                // Rotating about the x axis by the obliquity turns ecliptic coordinates into
                // equatorial ones.
                val yEe = yp * cos(epsilonRad) - zp * sin(epsilonRad)
                val zEe = yp * sin(epsilonRad) + zp * cos(epsilonRad)

                // The distance is taken before the rotation, which preserves length, so it is the
                // geocentric distance in AU.
                val dist = sqrt(xp * xp + yp * yp + zp * zp)
                val delta = atan2(zEe, sqrt(xEe * xEe + yEe * yEe))
                val alpha = atan2(yEe, xEe)
                val raHours = (alpha * RAD_TO_DEG % 360.0 / 15.0 + 24.0) % 24.0

                PlanetPosition(planetName.lowercase(), raHours, delta * RAD_TO_DEG, dist)
            }
        }
    }

    /**
     * Keys are lowercase because getPlanetPosition looks them up with planetName.lowercase(). Each
     * rate is multiplied by t in Julian centuries.
     */
    val orbitalElements: Map<String, OrbitalElements> = mapOf(
        "mercury" to OrbitalElements(
            0.387098, 0.0, 0.205635, 5.9e-06, 7.0047,
            -0.0051, 48.331, -0.0173, 77.456, 0.016,
            252.251, 149472.674,
        ),
        "venus" to OrbitalElements(
            0.72333, 0.0, 0.006777, -4.7e-06, 3.3946,
            -0.0017, 76.68, -0.0074, 131.602, 0.0035,
            181.979, 58517.815,
        ),
        "mars" to OrbitalElements(
            1.523688, 0.0, 0.093405, 9.2e-06, 1.8497,
            0.0005, 49.558, -0.008, 336.06, 0.01,
            355.453, 19140.299,
        ),
        "jupiter" to OrbitalElements(
            5.20256, -2e-06, 0.048498, -1.3e-05, 1.303,
            0.0, 100.464, 0.0041, 14.331, 0.0118,
            34.351, 3034.906,
        ),
        "saturn" to OrbitalElements(
            9.55475, -4e-06, 0.055546, -3.5e-05, 2.4889,
            -0.0039, 113.666, 0.0046, 93.057, 0.0133,
            50.077, 1222.114,
        ),
        "uranus" to OrbitalElements(
            19.18171, -1.5e-06, 0.047318, 7e-07, 0.7733,
            -0.0015, 74.006, 0.0012, 173.005, 0.0034,
            314.055, 428.495,
        ),
        "neptune" to OrbitalElements(
            30.05826, 5e-07, 0.008606, 2e-07, 1.77,
            -0.0025, 131.785, -0.0011, 48.124, 0.0053,
            304.348, 218.462,
        ),
    )

    private companion object {
        const val DEG_TO_RAD = 0.017453292519943295
        const val RAD_TO_DEG = 57.29577951308232
    }
}
