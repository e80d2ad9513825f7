package com.galvelin.mobile.core.driver

import app.celestial.CelestialCalculator
import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlin.math.min
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.AlpacaMountStub
import stubs.AuxMountStub
import stubs.IoptronMountStub
import stubs.SynScanMountStub

/**
 * Each driver against its stand-in mount on 127.0.0.1: the jobs of J9 through the driver's own
 * protocol code, then its error paths.
 */
@RunWith(RobolectricTestRunner::class)
class MountDriversTest {

    private val host = "127.0.0.1"

    private suspend fun until(what: String, cond: suspend () -> Boolean) {
        repeat(60) { if (cond()) return; delay(50) }
        fail("timed out waiting: $what")
    }

    private fun assertAt(expected: EquatorialCoordinates, actual: EquatorialCoordinates?, raTol: Double = 1e-3) {
        assertNotNull(actual)
        assertEquals(expected.ra, actual!!.ra, raTol)
        assertEquals(expected.dec, actual.dec, 1e-3)
    }

    /** A port nothing listens on: connecting is refused. */
    private fun closedPort() = ServerSocket(0, 1, InetAddress.getByName(host)).use { it.localPort }

    /** Accepts the TCP connection (backlog) but never answers. */
    private fun <T> silentServer(block: (Int) -> T): T =
        ServerSocket(0, 8, InetAddress.getByName(host)).use { block(it.localPort) }

    /**
     * The common job: goto, sync, manual move with stop, abort through [d]. Each motion check reads
     * the position first, as the controller's poll does (iOptron tells motion from two readings).
     */
    private suspend fun drive(d: MountDriver, target: EquatorialCoordinates, raTol: Double = 1e-3) {
        d.readRaDec()
        assertTrue(d.slewTo(target))
        delay(30)
        assertTrue("slewing after goto", d.readStatus())
        // Spaced reads, as the controller polls: iOptron tells motion from two readings of Alt/Az.
        until("goto arrives") { d.readRaDec(); delay(60); !d.isSlewing() }
        assertAt(target, d.readRaDec(), raTol)

        val synced = EquatorialCoordinates(target.ra + 0.5, target.dec - 3.0)
        assertTrue(d.syncTo(synced))
        assertAt(synced, d.readRaDec(), raTol)

        assertTrue(d.pulseGuide(CardinalDirection.NORTH, GotoMode.SLEW))
        delay(150)
        assertTrue(d.stop())
        val moved = d.readRaDec()!!
        assertTrue("north move raises Dec: ${moved.dec}", moved.dec > synced.dec + 0.1)
        assertFalse(d.isSlewing())

        assertTrue(d.slewTo(target))
        delay(30)
        assertTrue(d.abortSlew())
        val aborted = d.readRaDec()!!
        delay(400)
        assertAt(aborted, d.readRaDec(), raTol)
        assertFalse(d.isSlewing())
        assertTrue(Math.abs(aborted.dec - target.dec) > 1.0)
    }

    @Test
    fun alpacaDriverConnectsReadsAndMovesTheMount() = runBlocking {
        AlpacaMountStub().use { stub ->
            val d = AlpacaDriver()
            d.setConfig(host, stub.port, 0)
            assertNull(d.preCheck())
            assertTrue(d.connect(host, stub.port, 0))
            assertTrue(d.isConnected())
            assertTrue("connect turns tracking on", d.isTracking())
            assertAt(EquatorialCoordinates(0.0, 90.0), d.readRaDec())
            drive(d, EquatorialCoordinates(5.5, 22.0))
            // One axis refusing the zero rate leaves it moving, so stop is not reported as done
            stub.mount.fixedAxes += 1
            assertFalse(d.stop())
            stub.mount.fixedAxes.clear()

            assertTrue(d.stopTracking()); assertFalse(d.isTracking())
            assertTrue(d.startTracking()); assertTrue(d.isTracking())
            assertTrue(d.findHome())
            until("at home") { d.isAtHome() }

            assertTrue(d.park())
            assertTrue(d.isParked())
            // The device refuses a goto while parked; the Alpaca error reaches the caller
            assertFalse(d.slewTo(EquatorialCoordinates(1.0, 1.0)))
            assertTrue(d.getLastError(), d.getLastError().contains("Invalid while parked"))
            assertTrue(d.unpark())
            assertFalse(d.isParked())
            d.disconnect()
            assertFalse(d.isConnected())
            assertNull(d.readRaDec())
        }
    }

    @Test
    fun alpacaDriverReportsRefusedAndSilentServers() = runBlocking {
        val d = AlpacaDriver()
        val port = closedPort()
        d.setConfig(host, port, 0)
        assertTrue(d.preCheck()!!.contains("连接被拒绝"))
        assertFalse(d.connect(host, port, 0))
        assertTrue(d.getLastError().contains("连接被拒绝"))
        silentServer { p -> runBlocking { assertFalse(d.connect(host, p, 0)) } }
        assertTrue(d.getLastError(), d.getLastError().contains("超时"))
    }

    @Test
    fun synScanDriverConnectsReadsAndMovesTheMount() = runBlocking {
        SynScanMountStub().use { stub ->
            val d = SynScanDriver()
            assertTrue(d.connect(host, stub.port, 0))
            assertAt(EquatorialCoordinates(0.0, 90.0), d.readRaDec())
            drive(d, EquatorialCoordinates(18.6, -12.5))
            stub.mount.fixedAxes += 1
            assertFalse("a refused Dec stop is not reported as stopped", d.stop())
            stub.mount.fixedAxes.clear()

            assertTrue(d.startTracking()); assertTrue(stub.mount.tracking)
            assertTrue(d.stopTracking()); assertFalse(stub.mount.tracking)
            assertTrue(d.park())
            assertTrue(d.isParked())
            assertFalse(d.slewTo(EquatorialCoordinates(1.0, 1.0)))
            assertEquals("Error,Parked", d.getLastError())
            assertTrue(d.unpark())
            assertFalse(d.isParked())
            until("park position reached") { d.isAtHome() }
        }
    }

    @Test
    fun synScanDriverReportsRefusedAndSilentServers() = runBlocking {
        val d = SynScanDriver()
        assertFalse(d.connect(host, closedPort(), 0))
        assertTrue(d.getLastError().isNotBlank())
        silentServer { p -> runBlocking { assertFalse(d.connect(host, p, 0)) } }
        assertFalse(d.isConnected())
        assertTrue(d.getLastError().isNotBlank())
    }

    @Test
    fun optronDriverConnectsReadsAndMovesTheMount() = runBlocking {
        IoptronMountStub(31.0, 121.0).use { stub ->
            val d = OptronDriver()
            d.siteLatitude = 31.0
            d.siteLongitude = 121.0
            assertTrue(d.connect(host, stub.port, 0))
            assertTrue(d.syncTo(EquatorialCoordinates(2.0, 45.0)))
            // The mount reports Alt/Az; the driver turns it into RA/Dec at the site (sidereal time
            // comes from two different clocks' formulas, hence the RA tolerance)
            drive(d, EquatorialCoordinates(5.5, 22.0), raTol = 0.1)
            assertTrue(d.lastAlt != 0.0 || d.lastAz != 0.0)

            assertTrue(d.startTracking()); assertTrue(stub.mount.tracking)
            assertTrue(d.stopTracking()); assertFalse(stub.mount.tracking)
            assertTrue(d.park())
            assertFalse("goto refused while parked", d.slewTo(EquatorialCoordinates(1.0, 1.0)))
            assertTrue(d.unpark())
            assertTrue(d.slewTo(EquatorialCoordinates(1.0, 1.0)))
            // Home points at the celestial pole: Dec +90°, whatever RA
            assertTrue(d.findHome()); assertEquals(90.0, d.readRaDec()!!.dec, 1e-4)

            // Without a site there is no RA/Dec, only the raw Alt/Az
            d.siteLatitude = 0.0; d.siteLongitude = 0.0
            assertNull(d.readRaDec())
        }
    }

    @Test
    fun optronDriverReportsRefusedAndSilentServers() = runBlocking {
        val d = OptronDriver()
        assertFalse(d.connect(host, closedPort(), 0))
        assertTrue(d.getLastError().isNotBlank())
        silentServer { p -> runBlocking { assertFalse(d.connect(host, p, 0)) } }
        assertFalse(d.isConnected())
    }

    @Test
    fun evolutionDriverConnectsReadsAndMovesTheMount() = runBlocking {
        AuxMountStub().use { stub ->
            val d = EvolutionDriver()
            d.latitude = 40.0
            d.longitude = -75.0
            assertTrue(d.connect(host, stub.port, 0))
            // Motors at Az 0 / Alt 0: the north horizon, Dec = 90° − latitude
            assertEquals(50.0, d.readRaDec()!!.dec, 1e-3)
            // North drives the altitude axis, which raises Dec only below the pole: the target is put
            // near lower culmination (hour angle 12 h) whatever the time of day, with RA short of the
            // 24 h wrap so the sync half an hour east stays below it.
            val lst = CelestialCalculator(40.0, -75.0).getSiderealTime(System.currentTimeMillis())
            drive(d, EquatorialCoordinates(min((lst + 12.0) % 24.0, 23.4), 60.0), raTol = 0.01)

            assertTrue(d.park())
            assertTrue(d.isParked())
            until("park position reached") { !d.isSlewing() }
            assertEquals(0.0, stub.mount.at(1), 1e-3)
            assertTrue(d.unpark())
            assertFalse(d.isParked())
        }
    }

    @Test
    fun evolutionDriverReportsRefusedAndSilentServers() = runBlocking {
        val d = EvolutionDriver()
        assertFalse(d.connect(host, closedPort(), 0))
        assertTrue(d.getLastError().isNotBlank())
        silentServer { p -> runBlocking { assertFalse(d.connect(host, p, 0)) } }
        assertEquals("响应超时", d.getLastError())
        assertFalse(d.isConnected())
    }
}
