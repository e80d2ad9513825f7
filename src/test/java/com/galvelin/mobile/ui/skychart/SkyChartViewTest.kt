package com.galvelin.mobile.ui.skychart

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import com.galvelin.mobile.FreshUiDispatcherRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class SkyChartViewTest {
    @get:Rule val freshUi = FreshUiDispatcherRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val m42 = SkyTarget("m42", "M42", 83.82, -5.39, false)
    private val m1 = SkyTarget("m1", "M1", 83.63, 22.01, false)
    private val m81 = SkyTarget("m81", "M81", 148.89, 69.07, false)
    private val clicked = mutableListOf<String>()

    private fun show(scope: ChartScope, targets: List<SkyTarget>, ra: Double, dec: Double, fov: Double): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SkyChartView(scope, targets, ra, dec, fov, { clicked += it.id }, Modifier.testTag("chart"))
        }
        compose.waitForIdle()
        return activity
    }

    private fun chartSize() = compose.onNodeWithTag("chart").fetchSemanticsNode().size

    /** Where the chart's own projection puts a target for the given view. */
    private fun at(p: SkyProjection, t: SkyTarget, ra: Double, dec: Double, fov: Double): Offset {
        val size = chartSize()
        return p.project(t.raDeg, t.decDeg, ra, dec, size.width.toFloat(), size.height.toFloat(), fov)!!
    }

    private fun tap(p: Offset): List<String> {
        clicked.clear()
        compose.onNodeWithTag("chart").performTouchInput { click(p) }
        compose.waitForIdle()
        return clicked.toList()
    }

    @Test
    fun allSkyChartDrawsAssetFiguresAndPlacesTargets() {
        // The home header's view: all sky around RA 180°, Dec 45°, 180° wide.
        val activity = show(ChartScope.AllSky, listOf(m81), 180.0, 45.0, 180.0)
        val view = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        val shadow = Shadow.extract<ShadowLegacyCanvas>(canvas)
        val texts = (0 until shadow.textHistoryCount).map { shadow.getDrawnTextEvent(it) }
        // Figure labels come from the asset's ids; Leo and Ursa Major lie in view, Orion (RA 84°) does not.
        val labels = texts.map { it.text }
        assertTrue(labels.toString(), labels.containsAll(listOf("狮子", "大熊", "室女")))
        assertTrue(labels.toString(), "猎户" !in labels)
        assertTrue("constellation polylines drawn", shadow.pathPaintHistoryCount >= 20)
        // The target's name sits up and right of its projected dot.
        val dot = at(SkyProjectionVariant.SIMPLE, m81, 180.0, 45.0, 180.0)
        val name = texts.single { it.text == "M81" }
        assertEquals(dot.x + 12f, name.x, 1f)
        assertEquals(dot.y - 6f, name.y, 1f)
        // A tap on the dot reports that target; a tap on empty sky reports nothing.
        assertEquals(listOf("m81"), tap(dot + Offset(5f, 5f)))
        assertEquals(emptyList<String>(), tap(dot + Offset(60f, 0f)))
    }

    @Test
    fun panAndPinchMoveTheView() {
        show(ChartScope.Target, listOf(m42, m1), 83.82, -5.39, 60.0)
        val p = SkyProjectionVariant.GNOMONIC
        // The detail chart's projection: a tap near one of two targets reports that one.
        assertEquals(listOf("m1"), tap(at(p, m1, 83.82, -5.39, 60.0) + Offset(-10f, 8f)))
        val before = at(p, m42, 83.82, -5.39, 60.0)
        // One 100 px drag to the right: the centre moves 12° west in RA and the sky follows the finger.
        compose.onNodeWithTag("chart").performTouchInput { down(center); moveBy(Offset(100f, 0f)); up() }
        compose.waitForIdle()
        val panned = at(p, m42, 83.82 - 12.0, -5.39, 60.0)
        assertTrue("moved right: $before -> $panned", panned.x - before.x > 40f)
        assertEquals(emptyList<String>(), tap(before))
        assertEquals(listOf("m42"), tap(panned))
        // Two fingers spread to twice their distance in one move: zoom 2, the field halves to 30°.
        compose.onNodeWithTag("chart").performTouchInput {
            down(0, center - Offset(30f, 0f)); down(1, center + Offset(30f, 0f))
            updatePointerTo(0, center - Offset(60f, 0f)); updatePointerTo(1, center + Offset(60f, 0f)); move()
            up(0); up(1)
        }
        compose.waitForIdle()
        val zoomed = at(p, m42, 83.82 - 12.0, -5.39, 30.0)
        assertTrue("farther from centre: $panned -> $zoomed", zoomed.x - panned.x > 40f)
        assertEquals(emptyList<String>(), tap(panned))
        assertEquals(listOf("m42"), tap(zoomed))
    }
}
