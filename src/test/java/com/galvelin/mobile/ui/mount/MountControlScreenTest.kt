/*
 * Drives the mount tab's Compose UI under Robolectric against a real MountController that is
 * published in AppContainer and uses an AlpacaDriver talking to a local AlpacaMountStub. setUp
 * builds a fresh controller for each test over the settings repository and a database-backed
 * object service. show() hosts MountTabContent in a new activity and records it in `shown`, so
 * tearDown can empty and destroy every one. Tests that need a connected mount call behindGate
 * before show, so the screen starts from a CONNECTED state. Position checks read the stub's axes,
 * after poll has copied them into the controller state where needed.
 */
package com.galvelin.mobile.ui.mount

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.FreshUiDispatcherRule
import com.galvelin.mobile.core.driver.AlpacaDriver
import com.galvelin.mobile.core.driver.EvolutionDriver
import com.galvelin.mobile.core.driver.Lx200Driver
import com.galvelin.mobile.core.driver.NexStarDriver
import com.galvelin.mobile.core.driver.OptronDriver
import com.galvelin.mobile.core.driver.SynScanDriver
import com.galvelin.mobile.core.service.AstroObjectService
import com.galvelin.mobile.core.service.ConnectionState
import com.galvelin.mobile.core.service.LicenseManager
import com.galvelin.mobile.core.service.MountController
import com.galvelin.mobile.data.db.AstroObjectDao
import com.galvelin.mobile.data.db.DatabaseHelper
import container.AppContainer
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import model.Target
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import settings.SettingsRepository
import stubs.AlpacaMountStub

/**
 * The mount tab as the shell shows it (MountTabContent → view model → the controller in the container), over
 * the Alpaca stand-in. The licence has expired, so connect stops at the gate; the later steps are driven
 * behind it, the way the controller's own test does.
 */
@RunWith(RobolectricTestRunner::class)
class MountControlScreenTest {
    @get:Rule val freshUi = FreshUiDispatcherRule()
    /**
     * The empty rule launches no activity, so each show() builds its own activity and sets content
     * on it.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * This is the same driver instance handed to the controller in setUp, so tests can configure
     * and connect it directly without going through controller.connect.
     */
    private val alpaca = AlpacaDriver()
    private lateinit var controller: MountController
    /**
     * 5.588 and -5.39 act as RA in hours and Dec in degrees: after a sync, axis 0 is expected at
     * 5.588 × 15 = 83.82 and axis 1 at -5.39.
     */
    private val m42 = Target("m42", "M42", emptyList(), "星云", 5.588, -5.39, "", "", null, null, null, null, "",
        null, null, null, 0, null, true, null, null)

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Settings are assigned before the controller is built because the object service is given
        // AppContainer.settings.getObserverLocation().
        AppContainer.settings = SettingsRepository(context)
        controller = MountController(SynScanDriver(), Lx200Driver(), NexStarDriver(), EvolutionDriver(), OptronDriver(), alpaca,
            AstroObjectService(AstroObjectDao(DatabaseHelper(context)), AppContainer.settings.getObserverLocation()))
        // Publishing the controller here lets the tab reach this instance through the container.
        AppContainer.mountController = controller
    }

    private val shown = mutableListOf<ActivityController<ComponentActivity>>()

    private fun show() {
        // setup() takes the activity through create, start and resume before content is set;
        // `also` records the controller rather than the activity, so tearDown can drive its
        // lifecycle.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { shown += it }.get()
        activity.setContent { MountTabContent(rememberNavController()) }
        compose.waitForIdle()
    }

    /** Empty content first: the old screens stop collecting the controller, whose late emissions would keep them busy. */
    @After
    fun tearDown() {
        shown.forEach { it.get().setContent {} }
        compose.waitForIdle()
        // Lifecycle teardown runs only after the emptied compositions have gone idle.
        shown.forEach { it.pause().stop().destroy() }
    }

    /**
     * Scrolling first lets nodes below the visible part of a scrolling column be found and tapped.
     */
    private fun node(text: String) = compose.onNodeWithText(text).performScrollTo()
    /**
     * Idling after each tap lets recomposition and launched work settle before the next lookup.
     */
    private fun SemanticsNodeInteraction.tap() = performClick().also { compose.waitForIdle() }
    /**
     * compose.waitUntil polls for up to 5000 ms and throws if the condition never holds, which
     * fails the test.
     */
    private fun waitFor(what: () -> Boolean) = compose.waitUntil(5000) { what() }

    /** Behind the gate: the driver holds the stand-in and the controller is CONNECTED with its capabilities read. */
    private fun behindGate(stub: AlpacaMountStub) = runBlocking {
        alpaca.setConfig("127.0.0.1", stub.port, 0)
        // The connect result is asserted, so a stub that is not listening fails the test here
        // instead of later.
        assertTrue(alpaca.connect("127.0.0.1", stub.port, 0))
        // State is written straight into _state because the controller's own connect stops at the
        // licence check.
        controller._state.update { it.copy(connectionState = ConnectionState.CONNECTED) }
        // unpark of an unparked mount reads the capabilities (the step connect takes after the gate)
        assertTrue(controller.unpark())
    }

    /**
     * Each poll refreshes position and isSlewing from the mount; runBlocking is needed because
     * poll suspends inside a non-suspending predicate.
     */
    private fun arrive() = waitFor { runBlocking { controller.poll() }; !controller.state.value.isSlewing }

    @Test
    fun showsTheConfiguredMountAndTheLicenceRefusal() {
        // commit writes synchronously, so the values are stored before show() reads them; the port
        // is stored as a string.
        AppContainer.settings.prefs.edit().putString("mount_type", "synscan")
            .putString("alpaca_host", "127.0.0.1").putString("alpaca_port", "11881").commit()
        show()
        node("AZEQ6 Pro (SynScan)").assertExists()
        node("127.0.0.1:11881").assertExists()

        // onNode demands exactly one match, so the connection switch must remain the screen's only
        // toggleable node; tapping it while disconnected attempts a connect.
        compose.onNode(isToggleable()).tap()
        // The refusal text is built from LicenseManager.formatExpiryDate(), so the assertion
        // follows whatever expiry the manager reports.
        val refusal = "测试版已过期 (${LicenseManager.formatExpiryDate()})"
        // The status mirrors the controller's refusal, and the view model toasts it
        waitFor { ShadowToast.getTextOfLatestToast() == "❌ $refusal" }
        assertEquals(ConnectionState.ERROR, controller.state.value.connectionState)
        node(refusal).assertExists()
    }

    @Test
    fun firstUseWarningDismissesAndStaysDismissed() {
        show()
        node("初始化检查").assertExists()
        node("我知道了").tap()
        compose.onNodeWithText("初始化检查").assertDoesNotExist()
        assertTrue(AppContainer.settings.prefs.getBoolean("connection_tip_dismissed", false))
        // A second activity reads the stored dismissal, so the warning stays hidden in a new
        // screen as well.
        show()
        compose.onNodeWithText("初始化检查").assertDoesNotExist()
    }

    @Test
    fun slewPadMovesWhilePressedAndSyncUsesTheLastGoto() = AlpacaMountStub().use { stub ->
        behindGate(stub)
        show()
        // pointTo returns once the slew is started; arrive() then waits for it to finish.
        assertTrue(runBlocking { controller.pointTo(m42) })
        arrive()
        // The mount drifts; the calibration panel syncs it back to the last goto target
        stub.mount.set(1, -6.0)
        // Polling here gives the controller the drifted position before the sync is requested.
        runBlocking { controller.poll() }
        node("🎯 校准").tap()
        node("Sync 到 M42").tap()
        // Sync writes both axes back: Dec returns to -5.39, so its sum with 5.39 is within 1e-6.
        waitFor { Math.abs(stub.mount.at(1) + 5.39) < 1e-6 }
        assertEquals(5.588 * 15.0, stub.mount.at(0), 1e-6)

        val north = compose.onNodeWithContentDescription("NORTH").performScrollTo()
        // down without up holds the button, and the mount keeps moving for as long as it is held.
        north.performTouchInput { down(center) }
        waitFor { stub.mount.moving() }
        north.performTouchInput { up() }
        waitFor { !stub.mount.moving() && controller.state.value.statusMessage == "已停止" }
        // Holding north raised Dec above the synced -5.39.
        assertTrue(stub.mount.at(1) > -5.39)
        compose.waitForIdle()
    }

    @Test
    fun parkTogglesHomeReturnsToZeroStopBarHaltsASlewAndTheSwitchDisconnects() = AlpacaMountStub().use { stub ->
        behindGate(stub)
        show()
        node("停放").tap()
        waitFor { stub.mount.parked }
        // The label follows the atPark capability the controller reads after parking
        waitFor { compose.onAllNodesWithText("解除停放").fetchSemanticsNodes().isNotEmpty() }
        node("解除停放").tap()
        waitFor { !stub.mount.parked }

        assertTrue(runBlocking { controller.pointTo(m42) })
        arrive()
        node("归零").tap()
        // Going home slews with tracking left on, so both flags are true while it moves.
        waitFor { stub.mount.tracking && stub.mount.moving() }
        arrive()
        assertTrue(runBlocking { controller.isAtHome() })

        // No arrive() follows this goto, so a slew is still running when the stop bar is tapped.
        assertTrue(runBlocking { controller.pointTo(m42) })
        compose.waitForIdle()
        node("长按急停").tap()
        waitFor { !stub.mount.moving() && !controller.state.value.isSlewing }
        // Dec still above -5.39 shows that the slew was cut short before reaching M42.
        assertTrue(stub.mount.at(1) > -5.39)

        // The switch of a connected mount disconnects it
        compose.onNode(isToggleable()).performScrollTo().tap()
        waitFor { controller.state.value.connectionState == ConnectionState.DISCONNECTED }
        assertFalse(alpaca.isConnected())
        compose.waitForIdle()
    }
}
