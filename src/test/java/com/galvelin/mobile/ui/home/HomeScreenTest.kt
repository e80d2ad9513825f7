package com.galvelin.mobile.ui.home

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.celestial.CelestialCalculator
import com.galvelin.mobile.FreshUiDispatcherRule
import com.galvelin.mobile.StellarTalkApplication
import com.galvelin.mobile.core.service.AstroObjectService
import com.galvelin.mobile.ui.skychart.SkyProjectionVariant
import container.AppContainer
import model.Target
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.SettingsRepository
import java.time.Duration

/** The home tab as the shell shows it, over the application's container and the shipped catalogue. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule val freshUi = FreshUiDispatcherRule()
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var nav: NavHostController

    /** East longitude (degrees) at which the local sidereal time is [lstHours] now. */
    private fun longitudeFor(lstHours: Double): Double =
        ((lstHours - CelestialCalculator(40.0, 0.0).getSiderealTime()) * 15.0).mod(360.0).let { if (it > 180) it - 360 else it }

    /** Stores the observer location as the settings page does, so that RA [lstHours] is on the meridian. */
    private fun observeAt(lstHours: Double) {
        ApplicationProvider.getApplicationContext<StellarTalkApplication>()
            .getSharedPreferences(SettingsRepository.PREFS_NAME, 0).edit()
            .putString("observer_lat", "40.0").putString("observer_lon", longitudeFor(lstHours).toString()).commit()
    }

    @Before
    fun start() {
        // Virgo and Ursa Major high in the sky: the part the home chart shows (centre RA 180°, Dec 45°).
        observeAt(12.0)
        AppContainer.initialized = false
        ApplicationProvider.getApplicationContext<StellarTalkApplication>().onCreate()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") { HomeTabContent(nav) }
                composable("detail/{objectId}") { }
            }
        }
    }

    private fun recommendations(): List<Target> = AstroObjectService.buildVeiRecommendations(AppContainer.astroObjectService)

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun openedDetail(): String? {
        compose.waitForIdle()
        assertEquals("detail/{objectId}", nav.currentBackStackEntry?.destination?.route)
        return nav.currentBackStackEntry?.arguments?.getString("objectId")
    }

    @Test
    fun recommendationsListShippedObjectsAndOpenDetail() {
        val recs = recommendations()
        assertTrue(recs.size >= 5)
        waitForText(recs[0].name)
        // The card shows the catalogue's data; its altitude is the one computed for this site now.
        compose.onNodeWithText("${recs[0].objectType} · ${recs[0].constellation} · 星等%.1f".format(recs[0].magnitude)).assertExists()

        // Saving settings swaps the calculator and bumps the version: the list is scored again for the new sky.
        observeAt(0.0)
        AppContainer.astroObjectService.calculator = AppContainer.settings.getObserverLocation().let { CelestialCalculator(it.first, it.second) }
        val autumn = recommendations()
        assertNotEquals(recs[0].id, autumn[0].id)
        AppContainer.recommendationVersion.value += 1
        waitForText(autumn[0].name)

        compose.onNodeWithText(autumn[0].name).performClick()
        assertEquals(autumn[0].id, openedDetail())
    }

    @Test
    fun chartHeaderTapOpensTheTargetsDetail() {
        val recs = recommendations()
        waitForText(recs[0].name)
        // The chart is the list's first item: full width, 240 dp high, at the list's top.
        val list = compose.onNode(hasScrollToIndexAction())
        val node = list.fetchSemanticsNode()
        val w = node.size.width.toFloat()
        val h = 240 * node.layoutInfo.density.density
        val (target, at) = recs.firstNotNullOf { t ->
            SkyProjectionVariant.SIMPLE.project(t.raHours * 15.0, t.decDegrees, 180.0, 45.0, w, h, 180.0)
                ?.takeIf { it.x in 20f..w - 20f && it.y in 20f..h - 20f }?.let { t to it }
        }
        list.performTouchInput { click(at) }
        assertEquals(target.id, openedDetail())
    }

    @Test
    fun browseGroupsByConstellationAndSearchNarrows() {
        waitForText(recommendations()[0].name)
        compose.onNodeWithText("浏览全部").performClick()
        // Orion is below the horizon here: its objects carry the moon marker and their magnitude.
        val all = AstroObjectService.searchObjects(AppContainer.astroObjectService, null)
        waitForText(all[0].name)
        compose.onNodeWithText(all[0].constellation).assertExists()

        val search = compose.onNode(hasSetTextAction())
        // No match: the empty state. The query waits 300 ms before it is sent.
        search.performTextInput("不存在的天体")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        waitForText("没有找到匹配的天体")

        search.performTextClearance()
        search.performTextInput("M42")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        waitForText("M42 · 猎户座大星云")
        compose.onNodeWithText("猎户座").assertExists()
        compose.onNodeWithText("星等4.0").assertExists()
        compose.onNodeWithText("🌙").assertExists()
        assertEquals(0, compose.onAllNodesWithText(all[0].name).fetchSemanticsNodes().size)
        compose.onNodeWithText("M42 · 猎户座大星云").performClick()
        assertEquals("m42", openedDetail())
    }
}
