/*
 * Drives the voice tab through NavComposables.navContent inside a NavHost, over a container
 * rebuilt by StellarTalkApplication.onCreate, with the token manager and intent classifier pointed
 * at local HTTP stubs and the mount served by AlpacaMountStub. setUp redirects the endpoints,
 * rebuilds the container and pulls the controller's AlpacaDriver out by reflection so behindGate
 * can connect it directly. say() sets the speech stub's transcript, feeds a scripted microphone
 * and taps the mic, and the tests then wait on the transcript, controller status, toasts or
 * playback state. waitFor polls on real time in 20 ms steps, idling Compose each round, and its
 * failure message carries the latest toast and controller state.
 */
package com.galvelin.mobile.ui.voice

import android.Manifest
import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.FreshUiDispatcherRule
import com.galvelin.mobile.StellarTalkApplication
import com.galvelin.mobile.core.driver.AlpacaDriver
import com.galvelin.mobile.core.driver.MountConfig
import com.galvelin.mobile.core.service.ConnectionState
import com.galvelin.mobile.core.service.IntentClassifierRequest
import com.galvelin.mobile.core.service.MountController
import com.galvelin.mobile.service.AliyunTokenManager
import com.galvelin.mobile.ui.navigation.NavComposables
import container.AppContainer
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast
import stubs.AlpacaMountStub
import stubs.LlmStub
import stubs.SpeechServiceStub

/** The voice tab as the shell reaches it (NavComposables.navContent), over the speech, LLM and mount stand-ins. */
@RunWith(RobolectricTestRunner::class)
class VoiceControlScreenTest {
    @get:Rule val freshUi = FreshUiDispatcherRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<StellarTalkApplication>()
    private val speech = SpeechServiceStub()
    private val llm = LlmStub()
    private val mount = AlpacaMountStub()
    private lateinit var alpaca: AlpacaDriver
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        AliyunTokenManager.metaUrl = speech.url
        AliyunTokenManager.gatewayUrl = speech.url
        IntentClassifierRequest.endpoint = llm.url
        // Every MediaPlayer reports a 60 000 ms duration and no preparation delay, so playback is
        // still running when the tests look for the stop button.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // The container as the application wires it.
        AppContainer.initialized = false
        app.onCreate()
        // The driver field is not public, so it is read reflectively from the controller that
        // onCreate created.
        alpaca = MountController::class.java.getDeclaredField("alpacaDriver")
            .apply { isAccessible = true }.get(AppContainer.mountController) as AlpacaDriver
    }

    @After
    fun tearDown() {
        // Playback and recognition are stopped before the three stub servers close.
        AppContainer.ttsEngine.stop()
        AppContainer.voiceCommandService.asrClient.stop()
        speech.close(); llm.close(); mount.close()
    }

    private fun show(permission: Boolean) {
        // Permission is granted only on request; the no-permission test relies on it being absent.
        if (permission) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            NavHost(rememberNavController(), startDestination = "voice") {
                composable("voice") { NavComposables.navContent(this, it, currentComposer, 0) }
            }
        }
        compose.waitForIdle()
    }

    /** The licence refuses connect(); the mount is connected through its driver and the controller put where connect() leaves it. */
    private fun behindGate() = runBlocking {
        alpaca.setConfig("127.0.0.1", mount.port, 0)
        assertTrue(alpaca.connect("127.0.0.1", mount.port, 0))
        // No unpark follows here, unlike the mount screen test; only the connected state is set.
        AppContainer.mountController._state.update { it.copy(connectionState = ConnectionState.CONNECTED) }
    }

    /** Microphone: [loudReads] loud buffers, then silence (negative: loud until stopped). */
    private fun microphone(loudReads: Int) {
        var reads = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // The read count goes up on every call: with 10, the first ten buffers are loud
                // and the rest silent, while a negative value keeps every read loud, so only a
                // second tap ends the recording.
                val loud = loudReads < 0 || reads++ < loudReads
                // Each two-byte sample gets the same nonzero byte pair when loud and zeros when
                // silent; returning size reports every request as completely filled.
                for (i in offset until offset + size step 2) { audioData[i] = if (loud) 0x30 else 0; audioData[i + 1] = if (loud) 0x75 else 0 }
                return size
            }
        })
    }

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what; toast ${ShadowToast.getTextOfLatestToast()}; ${AppContainer.mountController.state.value}" }
            Thread.sleep(20)
            compose.waitForIdle()
        }
    }

    /**
     * Substring matching counts the transcript inside its quotes or a status prefix, and unlike
     * onNodeWithText it tolerates several matching nodes.
     */
    private fun shown(text: String) = compose.onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun mic() = compose.onNodeWithContentDescription("语音").performClick()

    /** Says [phrase]: a tap records it, the stand-in transcribes it, the transcript shows. */
    private fun say(phrase: String) {
        speech.transcript = phrase
        microphone(loudReads = 10)
        mic()
        // The transcript is shown wrapped in double quotes.
        waitFor("transcript $phrase") { shown("\"$phrase\"") }
    }

    private fun status(what: String) = waitFor(what) { AppContainer.mountController.state.value.statusMessage == what }

    @Test
    fun fixedPhrasesRunTheirActionsOnTheMount() {
        show(permission = true)
        behindGate()
        // Listening: the level meter moves until the second tap ends the recording, which is still transcribed.
        speech.transcript = "停放"
        microphone(loudReads = -1)
        mic()
        // A continuously loud microphone drives the level meter to 100%.
        waitFor("level") { shown("音量: 100%") }
        compose.onNodeWithText("🎤 聆听中...").assertExists()
        mic()
        waitFor("transcript") { shown("\"停放\"") }
        // 停放 is park, not the 停 of stop.
        status("正在停放...")
        compose.onNodeWithText("🅿 停放").assertExists()
        assertTrue(mount.mount.parked)

        // 解除停放 holds 停 too: it goes to the classifier, which names it unpark.
        say("解除停放")
        status("已解除停放")
        assertFalse(mount.mount.parked)
        // The unpark words hold in any case: "Unpark" is not taken for park.
        say("停放")
        status("正在停放...")
        say("Unpark")
        status("已解除停放")
        say("归零")
        status("正在返回零位...")
        compose.onNodeWithText("🏠 归零").assertExists()
        say("停止")
        status("已停止")
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "⏹ 已停止" }
        // Next target: the first of tonight's recommendations is pointed at.
        say("下一个")
        waitFor("next") { ShadowToast.getTextOfLatestToast().startsWith("⏭ 下一个: ") }
        // The target's name is taken from the toast after ": ", and the status must name the same
        // target.
        status("正在指向 ${ShadowToast.getTextOfLatestToast().substringAfter(": ")}...")
    }

    @Test
    fun gotoPhraseAsksConfirmationAndConfirmReachesTheController() {
        show(permission = true)
        // The highest deep-sky object now: above the horizon, so the goto is offered.
        val up = AppContainer.astroObjectService.listAllObjects().filter { it.constellation != null }.maxBy { it.altitude }
        val name = up.name
        // Not connected: the licence refuses the connect, and a confirmed goto is refused with its message.
        runBlocking { assertFalse(AppContainer.mountController.connect(MountConfig("127.0.0.1", mount.port, 0))) }
        val askGoto = { phrase: String ->
            say(phrase)
            waitFor("dialog") { shown("确认将望远镜指向「$name」吗？") }
        }
        // Three phrasings ("帮我指向", "指向", "去看") all lead to the same confirmation dialog.
        askGoto("帮我指向$name")
        compose.onNodeWithText("确认指向").performClick()
        // Confirming consumes the pending target.
        waitFor("dialog gone") { !shown("确认将望远镜指向") }
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "⚠️ 请先连接赤道仪" }
        assertFalse(mount.mount.moving())

        // Cancel drops the pending target.
        askGoto("指向$name")
        compose.onNodeWithText("取消").performClick()
        compose.waitForIdle()
        assertFalse(shown("确认将望远镜指向"))

        // Only after the refused and cancelled attempts is the mount connected, so the third goto
        // can reach it.
        behindGate()
        askGoto("去看$name")
        compose.onNodeWithText("确认指向").performClick()
        status("正在指向 $name...")
        waitFor("mount at target") { !mount.mount.moving() }
        // Axis 1 holds Dec in degrees and axis 0 holds RA in degrees, so raHours is multiplied by
        // 15 before the comparison.
        assertEquals(up.decDegrees, mount.mount.at(1), 1e-4)
        assertEquals(up.raHours * 15.0, mount.mount.at(0), 1e-4)
        // The spoken status plays and can be stopped.
        waitFor("playing") { shown("停止播放") }
        compose.onNodeWithText("停止播放").performClick()
        waitFor("replay") { shown("重新播放") }
    }

    @Test
    fun chatPhraseSpeaksTheReplyWhichCanBeReplayed() {
        show(permission = true)
        say("今晚适合观星吗")
        // A non-null player means the spoken reply has started playing.
        waitFor("reply spoken") { AppContainer.ttsEngine.mediaPlayer != null }
        assertEquals(1, speech.synthesisCount)
        waitFor("stop button") { shown("停止播放") }
        compose.onNodeWithText("停止播放").performClick()
        waitFor("replay button") { shown("重新播放") }
        // Stopping releases the player, so replaying has to create a new one.
        assertEquals(null, AppContainer.ttsEngine.mediaPlayer)
        compose.onNodeWithText("重新播放").performClick()
        waitFor("replayed") { AppContainer.ttsEngine.mediaPlayer != null }
        // Replayed from the audio cache.
        assertEquals(1, speech.synthesisCount)
    }

    @Test
    fun withoutPermissionTheTapAsksForIt() {
        show(permission = false)
        mic()
        compose.waitForIdle()
        // The tap requests only the RECORD_AUDIO permission.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // No audio reached the speech stub without the permission.
        assertEquals(0, speech.audioBytesReceived)
    }

    @Test
    fun recognitionFailureFallsBackToTheAndroidRecognizer() {
        val service = AppContainer.voiceCommandService
        // The fallback is enabled by marking the Android recognizer available and giving the
        // service one before the screen is shown.
        service.isAndroidRecognizerAvailable = true
        service.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(app)
        show(permission = true)
        // An empty transcript from the speech stub is the failure that hands recognition over to
        // the Android recognizer.
        speech.transcript = ""
        microphone(loudReads = 10)
        mic()
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        waitFor("android recognizer") { recognizer.lastRecognizerIntent != null }
        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("归零"))
        })
        waitFor("transcript") { shown("\"归零\"") }
        // The state records which backend produced the transcript.
        assertEquals("Android", service.state.value.backendUsed)
        compose.onNodeWithText("🏠 归零").assertExists()
    }
}
