package app.celestial

import java.util.Calendar
import java.util.TimeZone
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CelestialCalculatorTest {

    private fun utc(y: Int, mo: Int, d: Int, h: Int = 0, mi: Int = 0): Long =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(y, mo - 1, d, h, mi, 0) }.timeInMillis

    /** Angle in degrees between two RA (hours) / Dec (degrees) positions. */
    private fun separation(p: PlanetPosition, raH: Double, decD: Double): Double {
        val r = Math.toRadians(15.0); val d1 = Math.toRadians(p.decDegrees); val d2 = Math.toRadians(decD)
        return Math.toDegrees(acos((sin(d1) * sin(d2) + cos(d1) * cos(d2) * cos((p.raHours - raH) * r)).coerceAtMost(1.0)))
    }

    @Test
    fun sunMoonAndPlanetMatchPublishedPositions() {
        val calc = CelestialCalculator(0.0, 0.0)
        // Meeus, Astronomical Algorithms, example 25.a: 13h13m31.4s, -7°47'06".
        assertTrue(separation(calc.getPlanetPosition("Sun", utc(1992, 10, 13)), 13.22539, -7.785) < 0.1)
        // Meeus example 33.a, Venus: 21h04m41.5s, -18°53'17".
        assertTrue(separation(calc.getPlanetPosition("venus", utc(1992, 12, 20)), 21.07818, -18.88801) < 1.0)
        // Meeus example 47.a, Moon at 1992-04-12 0h TD: 8h58m45.2s, +13°46'06" (the short series
        // gives 0.11°); a wrong latitude term puts it 0.24° away, a wrong evection/elongation term about 2°.
        assertTrue(separation(calc.getPlanetPosition("moon", utc(1992, 4, 12)), 8.97923, 13.76837) < 0.15)
        assertThrows(IllegalArgumentException::class.java) { calc.getPlanetPosition("pluto", 0L) }
    }

    @Test
    fun siderealTimeAndHorizonCoordinates() {
        val t = utc(1987, 4, 10, 19, 21)
        // Meeus example 12.b: GMST 8h34m57.09s; east longitude adds to it.
        assertEquals(8.582525, CelestialCalculator(0.0, 0.0).getSiderealTime(t), 0.001)
        assertEquals(16.582525, CelestialCalculator(0.0, 120.0).getSiderealTime(t), 0.001)

        val calc = CelestialCalculator(31.0, 121.0)
        val lst = calc.getSiderealTime(t)
        // On the meridian: the equator culminates due south at 90° - latitude; Dec = latitude is overhead.
        assertEquals(59.0, calc.getAltitude(lst, 0.0, t), 0.01)
        assertEquals(180.0, calc.getAzimuth(lst, 0.0, t), 0.01)
        assertEquals(90.0, calc.getAltitude(lst, 31.0, t), 0.01)
        // Three hours before culmination it is in the east, three hours after in the west.
        assertTrue(calc.getAzimuth((lst + 3.0) % 24.0, 0.0, t) in 90.0..180.0)
        assertTrue(calc.getAzimuth((lst + 21.0) % 24.0, 0.0, t) in 180.0..270.0)
    }
}
