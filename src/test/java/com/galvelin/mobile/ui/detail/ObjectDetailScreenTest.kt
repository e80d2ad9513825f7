/*
 * Drives the object detail screen over the container the application builds at start, with local
 * servers answering the survey-image, intent and speech calls. Each test resets the container and
 * runs the application's onCreate, then hosts a small navigation graph with a home route and the
 * detail route. It navigates into detail, so that going back reaches home. The tests wait on
 * semantic text or content descriptions, not on fixed delays, check what the catalogue and
 * calculator report against what is shown, and count server requests to confirm caching. Playback
 * and mount tests also check shared container state after UI taps: the engine's player and the
 * controller's connection state.
 */
package com.galvelin.mobile.ui.detail

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.FreshUiDispatcherRule
import com.galvelin.mobile.StellarTalkApplication
import com.galvelin.mobile.core.driver.MountConfig
import com.galvelin.mobile.core.service.ConnectionState
import com.galvelin.mobile.core.service.IntentClassifierRequest
import com.galvelin.mobile.service.AliyunTokenManager
import com.galvelin.mobile.service.DssDownloadTask
import container.AppContainer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubs.DssStub
import stubs.LlmStub
import stubs.SpeechServiceStub

/** The detail route as the shell opens it: detail/{objectId} → DetailTabContent, over the application's container. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ObjectDetailScreenTest {
    @get:Rule val freshUi = FreshUiDispatcherRule()
    /**
     * An empty rule with no activity of its own: each test builds its activity through Robolectric
     * and sets the content itself.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun wireAsTheApplicationDoes() {
        // Cleared first so that calling onCreate by hand does not find the container already
        // marked as set up.
        AppContainer.initialized = false
        ApplicationProvider.getApplicationContext<StellarTalkApplication>().onCreate()
    }

    private fun open(objectId: String) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            val nav = rememberNavController()
            NavHost(nav, "home") {
                composable("home") { Text("首页") }
                composable("detail/{objectId}", listOf(navArgument("objectId") { type = NavType.StringType })) {
                    DetailTabContent(nav)
                }
            }
            // Runs once after the first composition, pushing detail over home, so the back button
            // has a home entry to return to.
            LaunchedEffect(Unit) { nav.navigate("detail/$objectId") }
        }
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitForImage() = compose.waitUntil(10_000) {
        compose.onAllNodes(hasContentDescription("DSS 天体图片")).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app starts: the cached image decodes natively
    fun shippedObjectShowsInfoSurveyImageAndTip() {
        DssStub().use { dss ->
            LlmStub().use { llm ->
                DssDownloadTask.baseUrl = dss.url
                IntentClassifierRequest.endpoint = llm.url
                open("m31")
                waitForText("00h42m44s  +41°16′09″")
                compose.onNodeWithText("M31").assertExists()
                // The altitude row and bar show the catalogue's altitude for now.
                val alt = AppContainer.astroObjectService.getObjectDetail("m31")!!.altitude
                waitForText("高度角")
                // Accepts only texts that are a single signed number with one decimal followed by
                // a degree sign.
                val shown = Regex("^(-?\\d+\\.\\d)°$")
                val row = compose.onAllNodes(hasText("°", substring = true)).fetchSemanticsNodes()
                    .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }
                    .mapNotNull { shown.find(it.text)?.groupValues?.get(1)?.toDouble() }
                // Allows a 0.3° gap, since the sky turns between the screen's computation and the
                // one made here.
                assertTrue("$row vs $alt", row.any { Math.abs(it - alt) < 0.3 })

                // Survey image: the stand-in serves it once, though prefetch and gallery both ask.
                waitForImage()
                assertEquals(1, dss.requestCount)
                // A tap opens it full screen; a tap there at 1x closes it again.
                compose.onNodeWithContentDescription("DSS 天体图片").performScrollTo().performClick()
                compose.onNodeWithContentDescription("全屏查看（双指缩放）").performClick()
                compose.waitForIdle()
                compose.onNodeWithContentDescription("全屏查看（双指缩放）").assertDoesNotExist()
                // The AI tip from the intent service, for this object.
                waitForText("M31：视大小 177.83′，用低倍广角目镜。")

                // Reopened, the image comes from the cache.
                open("m31")
                waitForImage()
                assertEquals(1, dss.requestCount)
            }
        }
    }

    @Test
    fun playStartsTheIntroductionAndStopEndsIt() {
        SpeechServiceStub().use { stub ->
            AliyunTokenManager.metaUrl = stub.url
            AliyunTokenManager.gatewayUrl = stub.url
            // Each clip lasts a minute, so playback is still running when the stop button is
            // tapped.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
            // Nothing is expected to answer on port 1, so intent and tip requests fail.
            IntentClassifierRequest.endpoint = "http://127.0.0.1:1/v1/chat/completions"
            open("m42")
            waitForText("播放介绍")
            compose.onNodeWithText("播放介绍").performScrollTo().performClick()
            // Pumps the main looper on every poll, because the player is prepared and started
            // through posted work.
            compose.waitUntil(20_000) {
                shadowOf(Looper.getMainLooper()).idle()
                AppContainer.ttsEngine.mediaPlayer?.let { shadowOf(it).state == ShadowMediaPlayer.State.STARTED } == true
            }
            compose.onNodeWithText("停止播放").performClick()
            compose.waitForIdle()
            // After stop, the engine holds no player, and the button returns to its play label.
            assertNull(AppContainer.ttsEngine.mediaPlayer)
            compose.onNodeWithText("播放介绍").assertExists()
        }
    }

    @Test
    fun gotoShowsTheRefusalWhileTheLicenceKeepsTheMountDisconnected() {
        val controller = AppContainer.mountController
        // The connect call is expected to fail and leave the controller in ERROR with an expiry
        // message.
        assertEquals(false, runBlocking { controller.connect(MountConfig("127.0.0.1", 1, 0)) })
        assertEquals(ConnectionState.ERROR, controller.state.value.connectionState)
        assertTrue(controller.state.value.statusMessage.startsWith("测试版已过期"))
        open("m42")
        waitForText("视星等")
        val below = AppContainer.astroObjectService.getObjectDetail("m42")!!.altitude < 0
        // The button label depends on whether M42 is below the horizon now; either way the tap
        // must give the same toast about connecting the mount.
        compose.onNodeWithText(if (below) "🌙 地平线下" else "指向目标").performScrollTo().performClick()
        compose.waitForIdle()
        assertEquals("⚠️ 请先在「控制」页面连接赤道仪", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backNavigatesUpAndUnknownIdShowsTheError() {
        // An id missing from the catalogue shows an error text that includes the id.
        open("nonexistent")
        waitForText("未找到目标: nonexistent")
        compose.onNodeWithContentDescription("返回").performClick()
        waitForText("首页")
    }
}
