/*
 * Exercises MountController built with all six drivers and an object service over a small SQLite
 * catalogue that is rebuilt for each test. Because connect() stops at the licence check,
 * behindGate connects the Alpaca driver itself and writes CONNECTED into the controller's state
 * flow directly. From there, pointTo, park, sync and the other commands go through the controller
 * to the stub mount. The tests call poll() explicitly, because poll() is the step that reads
 * position and slewing and matches catalogue targets. The stub mounts store RA and Dec in degrees
 * on axes 0 and 1, which the tests set and read to move the mount behind the controller's back.
 */
package com.galvelin.mobile.core.service

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.core.driver.AlpacaDriver
import com.galvelin.mobile.core.driver.CardinalDirection
import com.galvelin.mobile.core.driver.EvolutionDriver
import com.galvelin.mobile.core.driver.GotoMode
import com.galvelin.mobile.core.driver.Lx200Driver
import com.galvelin.mobile.core.driver.MountConfig
import com.galvelin.mobile.core.driver.NexStarDriver
import com.galvelin.mobile.core.driver.OptronDriver
import com.galvelin.mobile.core.driver.SynScanDriver
import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates
import com.galvelin.mobile.core.observing.VeiRecommendationEngine
import com.galvelin.mobile.data.db.AstroObjectDao
import com.galvelin.mobile.data.db.DatabaseHelper
import container.AppContainer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import model.Target
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.SettingsRepository
import stubs.AlpacaMountStub
import stubs.SynScanMountStub

/**
 * The controller as the application builds it (its argument order), over the stand-in mounts.
 * The licence has expired, so connect() stops at the gate; the later steps are driven behind it.
 */
@RunWith(RobolectricTestRunner::class)
class MountControllerTest {

    private val host = "127.0.0.1"

    /**
     * Only the id, name, object type, RA in hours and Dec in degrees vary; the rest are fixed
     * null, empty or constant values, and the argument order has to follow Target's constructor.
     */
    private fun target(id: String, name: String, raH: Double, dec: Double) = Target(
        id, name, emptyList(), "星云", raH, dec, "", "", null, null, null, null, "",
        null, null, null, 0, null, true, null, null,
    )

    /**
     * M42 and M43 differ by 0.004 h of RA (about 0.06° at Dec −5°) and 0.12° of Dec, so they are
     * about 0.13° apart and both lie within 0.5° of M42.
     */
    private val m42 = target("m42", "M42", 5.588, -5.39)
    private val m43 = target("m43", "M43", 5.592, -5.27)
    /** 0.8° of RA at Dec +60° is 0.4° on the sky: matched only by a great-circle distance. */
    private val highDec = target("ngc1", "NGC 1", 2.0 + 0.8 / 15.0, 60.0)
    /**
     * M43 is listed before M42, so matching M42 shows that the nearest target wins rather than the
     * first one found; M1 lies about 27° away and never matches.
     */
    private val catalogue = listOf(m43, m42, highDec, target("m1", "M1", 5.575, 22.01))

    /** The object service as the app builds it, over a small catalogue file (Sun, Moon and planets are added by it). */
    private fun objectService(): AstroObjectService {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Deleting the file first makes every test start from these four rows alone.
        context.deleteDatabase(DatabaseHelper.DATABASE_NAME)
        val file = context.getDatabasePath(DatabaseHelper.DATABASE_NAME).apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE celestial_objects (uuid TEXT PRIMARY KEY, name TEXT, catalog_name TEXT, common_names TEXT, ra_hours REAL, dec_degrees REAL, ra_raw TEXT, dec_raw TEXT, constellation TEXT, constellation_iau_id TEXT, object_type TEXT, magnitude REAL, size_arcmax REAL, size_arcmin REAL, min_aperture_mm INTEGER, difficulty_level INTEGER, rating_level INTEGER, best_months TEXT, description TEXT, image_path TEXT, image_path_wide TEXT)")
            // Only six columns are filled; the remaining columns of each row stay NULL.
            catalogue.forEach { t ->
                db.execSQL("INSERT INTO celestial_objects (uuid, name, ra_hours, dec_degrees, constellation, object_type) VALUES (?, ?, ?, ?, ?, ?)",
                    arrayOf<Any>(t.id, t.name, t.raHours, t.decDegrees, "Ori", t.objectType))
            }
        }
        // check() throws if initialize() reports failure, so a broken database stops the test
        // here.
        val helper = DatabaseHelper(context).apply { check(initialize()) }
        AppContainer.settings = SettingsRepository(context)
        AppContainer.veiEngine = VeiRecommendationEngine(LinkedHashMap())
        // The observer location comes from the default settings, because no preferences are
        // written here.
        return AstroObjectService(AstroObjectDao(helper), AppContainer.settings.getObserverLocation())
    }

    private val alpaca = AlpacaDriver()
    private val synscan = SynScanDriver()
    /**
     * Lazy, so the database is built only when a test first touches the controller, and each test
     * instance gets its own.
     */
    private val controller by lazy {
        MountController(synscan, Lx200Driver(), NexStarDriver(), EvolutionDriver(), OptronDriver(), alpaca, objectService())
    }

    /**
     * Behind the gate: the stand-in is connected through the driver itself, and the controller is
     * put in the state its connect() leaves after the gate (CONNECTED).
     */
    private suspend fun behindGate(stub: AlpacaMountStub) {
        alpaca.setConfig(host, stub.port, 0)
        assertTrue(alpaca.connect(host, stub.port, 0))
        // The controller's own connect() would fail at the licence, so its state is moved to
        // CONNECTED by hand while the driver is already connected.
        controller._state.update { it.copy(connectionState = ConnectionState.CONNECTED) }
    }

    /** Position and slewing are two reads, so one more poll reads the position after the stop. */
    private suspend fun pollUntilStopped(what: String) {
        // Up to 40 rounds with 50 ms between them, about 2 s in all; `return controller.poll()`
        // runs the extra poll and then leaves the function.
        repeat(40) { controller.poll(); if (!controller.state.value.isSlewing) return controller.poll(); delay(50) }
        fail("timed out waiting: $what; state ${controller.state.value}")
    }

    private fun assertAt(ra: Double, dec: Double, c: EquatorialCoordinates?) {
        // A tolerance of 1e-6 works because the stub stores the coordinates the driver sends,
        // apart from the hours-to-degrees scaling.
        assertEquals(ra, c!!.ra, 1e-6); assertEquals(dec, c.dec, 1e-6)
    }

    @Test
    fun connectIsRefusedByTheExpiredLicence() = runBlocking {
        AlpacaMountStub().use { stub ->
            assertTrue(LicenseManager.isExpired())
            // connect() returns false and leaves an error state without any driver opening a
            // socket.
            assertFalse(controller.connect(MountConfig(host, stub.port, 0)))
            val st = controller.state.value
            assertEquals(ConnectionState.ERROR, st.connectionState)
            assertEquals("测试版已过期 (2026-06-29)", st.statusMessage)
            assertFalse("the mount is never reached", stub.connected)
        }
    }

    @Test
    fun gotoPollsMatchesAndSyncsToTheLastGoto() = runBlocking {
        AlpacaMountStub().use { stub ->
            behindGate(stub)
            assertTrue(controller.pointTo(m42))
            // The last goto target is recorded when the goto is sent, not when the mount arrives.
            assertEquals(LastGotoTarget("M42", EquatorialCoordinates(5.588, -5.39)), controller.state.value.lastGotoTarget)
            assertEquals("正在指向 M42...", controller.state.value.statusMessage)

            // During the slew the position moves and no target is matched
            controller.poll()
            assertTrue(controller.state.value.isSlewing)
            // The Alpaca stub starts at Dec +90°, so one poll into the slew towards −5.39° still
            // reads a positive Dec.
            assertTrue(controller.state.value.currentRaDec!!.dec > 0.0)
            assertNull(controller.state.value.matchedTarget)

            pollUntilStopped("arrival")
            val st = controller.state.value
            assertAt(5.588, -5.39, st.currentRaDec)
            assertEquals("已到达", st.statusMessage)
            // M43 is also within 0.5°, the nearer M42 wins
            assertEquals("m42", st.matchedTarget!!.uuid)

            // The mount drifts 0.6° away: nothing within 0.5°
            stub.mount.set(1, -5.39 - 0.6)
            controller.poll()
            assertNull(controller.state.value.matchedTarget)

            // Sync makes the mount's position the last goto target's coordinates
            assertTrue(controller.syncToTarget())
            assertEquals("同步完成", controller.state.value.statusMessage)
            assertEquals(-5.39, stub.mount.at(1), 1e-6)
            // The stub stores RA in degrees: 5.588 h × 15 = 83.82°.
            assertEquals(5.588 * 15.0, stub.mount.at(0), 1e-6)
            controller.poll()
            assertEquals("M42", controller.state.value.matchedTarget!!.name)

            // Great-circle distance: 0.8° of RA at Dec +60° is within the threshold
            stub.mount.set(0, 30.0); stub.mount.set(1, 60.0)
            controller.poll()
            assertEquals("ngc1", controller.state.value.matchedTarget!!.uuid)
            assertEquals(0.4, controller.state.value.matchedTarget!!.distanceDeg, 0.01)
        }
    }

    @Test
    fun parkUnparkHomeAndStopReachTheirDriverOperations() = runBlocking {
        AlpacaMountStub().use { stub ->
            behindGate(stub)
            assertTrue(controller.pointTo(m42))
            pollUntilStopped("arrival")

            assertTrue(controller.park())
            assertTrue(stub.mount.parked)
            assertEquals("正在停放...", controller.state.value.statusMessage)
            // The park toggle reads atPark
            assertEquals(true, controller.state.value.capabilities["atPark"])
            // A parked mount refuses goto, manual move and sync
            assertFalse(controller.pointTo(m43))
            assertEquals("赤道仪已停放，请先解除停放", controller.state.value.statusMessage)
            assertFalse(controller.manualMove(CardinalDirection.EAST, GotoMode.SLEW))
            assertFalse(controller.syncToTarget())
            // None of the refused commands clears or replaces the recorded goto target.
            assertEquals(LastGotoTarget("M42", EquatorialCoordinates(5.588, -5.39)), controller.state.value.lastGotoTarget)

            assertTrue(controller.unpark())
            assertFalse(stub.mount.parked)
            assertEquals(false, controller.state.value.capabilities["atPark"])
            assertEquals("已解除停放", controller.state.value.statusMessage)

            // Return to zero: tracking on, then the mount's home search
            assertTrue(controller.returnToZero())
            assertTrue(stub.mount.tracking)
            assertEquals("正在返回零位...", controller.state.value.statusMessage)
            // Right after the call the mount has not yet reached home; the polling below waits for
            // it.
            assertFalse(controller.isAtHome())
            pollUntilStopped("home")
            assertTrue(controller.isAtHome())
            assertFalse("querying home does not park", stub.mount.parked)

            // A manual move runs until stop
            assertTrue(controller.manualMove(CardinalDirection.NORTH, GotoMode.SLEW))
            assertTrue(stub.mount.moving())
            assertTrue(controller.stop())
            assertFalse(stub.mount.moving())
            assertEquals("已停止", controller.state.value.statusMessage)
        }
    }

    @Test
    fun protocolSwitchPicksTheDriver() = runBlocking {
        AlpacaMountStub().use { alpacaStub ->
            SynScanMountStub().use { synStub ->
                synStub.mount.set(0, 10.0 * 15.0); synStub.mount.set(1, 20.0)
                assertTrue(synscan.connect(host, synStub.port, 0))
                // Accepted because the connection state is not CONNECTED yet, which is set on the
                // next line.
                controller.setProtocol(MountProtocol.SYNSCAN)
                controller._state.update { it.copy(connectionState = ConnectionState.CONNECTED) }
                controller.poll()
                assertAt(10.0, 20.0, controller.state.value.currentRaDec)
                assertTrue(controller.pointTo(m42))
                assertTrue(synStub.mount.moving())

                // Refused while connected: the SynScan driver stays active
                controller.setProtocol(MountProtocol.ALPACA)
                // Polling still goes through the SynScan driver, which shows that the switch to
                // Alpaca was ignored.
                pollUntilStopped("SynScan arrival")
                assertAt(5.588, -5.39, controller.state.value.currentRaDec)

                // Disconnecting also clears the last goto target, so a later sync has nothing to
                // go back to.
                controller.disconnect()
                assertFalse(synscan.isConnected())
                assertEquals(ConnectionState.DISCONNECTED, controller.state.value.connectionState)
                assertNull(controller.state.value.lastGotoTarget)
                // Accepted now that the state is DISCONNECTED; behindGate then connects the Alpaca
                // stub, which starts at RA 0 h, Dec +90°.
                controller.setProtocol(MountProtocol.ALPACA)
                behindGate(alpacaStub)
                controller.poll()
                assertAt(0.0, 90.0, controller.state.value.currentRaDec)
            }
        }
    }

    @Test
    fun refusalsAndALostMountAreReported() = runBlocking {
        // Not connected: nothing reaches a driver
        assertFalse(controller.pointTo(m42))
        assertEquals("未连接，无法指向", controller.state.value.statusMessage)
        assertFalse(controller.park())
        assertFalse(controller.returnToZero())
        // Created without use() because the test closes it itself, partway through.
        val stub = AlpacaMountStub()
        behindGate(stub)
        // No goto has been made since the controller was built, so sync is refused.
        assertFalse(controller.syncToTarget())
        assertEquals("没有上次 Goto 目标，无法同步", controller.state.value.statusMessage)
        controller.poll()
        assertAt(0.0, 90.0, controller.state.value.currentRaDec)

        // The mount goes away: goto fails; a failed poll does not disconnect
        stub.close()
        assertFalse(controller.pointTo(m42))
        assertEquals("指向失败", controller.state.value.statusMessage)
        // A goto that fails leaves no last goto target behind.
        assertNull(controller.state.value.lastGotoTarget)
        controller.poll()
        // A failed poll keeps the CONNECTED state but clears the position rather than keeping the
        // last reading.
        assertEquals(ConnectionState.CONNECTED, controller.state.value.connectionState)
        assertNull(controller.state.value.currentRaDec)
    }
}
