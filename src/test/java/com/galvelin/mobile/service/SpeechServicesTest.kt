/*
 * Checks the speech side over local HTTP servers: speech synthesis with its audio cache and
 * playback, and recording sent through the cloud recogniser. It also covers the switch to
 * Android's own recogniser when the speech service cannot be reached, command lookup against a
 * target list, intent classification and observing tips, and the survey-image download with its
 * cache. Each test points the shared endpoint fields (AliyunTokenManager, IntentClassifierRequest,
 * DssDownloadTask) at its own server before building the objects that use them. Robolectric's
 * shadows stand in for the microphone, media player and recogniser, and the main looper is
 * advanced by hand wherever playback or recognition posts work to it.
 */
package com.galvelin.mobile.service

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.core.service.IntentClassifierRequest
import com.galvelin.mobile.core.service.IntentParser
import com.galvelin.mobile.core.service.IntentResult
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import model.Target
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSpeechRecognizer
import stubs.DssStub
import stubs.LlmStub
import stubs.SpeechServiceStub

@RunWith(RobolectricTestRunner::class)
class SpeechServicesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun pointSpeechAt(url: String) {
        // Both the metadata and the gateway URL go to the same server, so token requests and
        // speech calls reach one endpoint.
        AliyunTokenManager.metaUrl = url
        AliyunTokenManager.gatewayUrl = url
    }

    /** Microphone: [loudReads] buffers at amplitude 30000, then silence. */
    private fun microphone(loudReads: Int) {
        // Shared by every read of the recorder, so the first loudReads calls are loud and every
        // later call returns silence.
        var reads = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                val loud = reads++ < loudReads
                // Fills each two-byte sample, low byte first, from offset to offset + size.
                for (i in offset until offset + size step 2) {
                    audioData[i] = if (loud) 0x30 else 0
                    audioData[i + 1] = if (loud) 0x75 else 0
                }
                // Reports the whole buffer as read, so the recorder never sees a short or failed
                // read.
                return size
            }
        })
    }

    @Test
    fun speakSynthesisesCachesAndPlaysToTheEnd() {
        SpeechServiceStub().use { stub ->
            pointSpeechAt(stub.url)
            // Every prepared clip lasts 300 ms with no preparation delay, so the 400 ms advance
            // further down is enough for playback to complete.
            ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
            val engine = TtsEngine(AliyunTokenManager(context), context)
            var finished = 0
            // A call to onError fails the test at once through error(), so only the completion
            // path may run.
            runBlocking { engine.speak("指向 M13", "u1", { finished++ }, { error("TTS 失败: $it") }) }
            // single() also requires that exactly one file was cached for this text.
            val cached = File(context.cacheDir, "audio_cache").listFiles()!!.single()
            assertEquals("RIFF", String(cached.readBytes().copyOf(4)))
            val player = engine.mediaPlayer!!
            // Runs the work posted to the main looper so that the player gets prepared and
            // started.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
            // Moves the clock past the 300 ms clip, so completion fires once and the engine drops
            // its player.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            assertEquals(1, finished)
            assertNull(engine.mediaPlayer)

            // The same text plays again from the cache without a second synthesis.
            runBlocking { engine.speak("指向 M13", "u2", null, null) }
            assertEquals(1, stub.synthesisCount)
            // stop() ends the session: the stopped player's completion never reports.
            engine.stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            assertEquals(1, finished)
        }
    }

    @Test
    fun speakReportsErrorWhenServiceIsDown() {
        // Nothing is expected to answer on port 1, so synthesis fails before any audio exists.
        pointSpeechAt("http://127.0.0.1:1")
        var error: String? = null
        // The completion callback throws, so any playback would fail the test rather than pass it
        // quietly.
        runBlocking { TtsEngine(AliyunTokenManager(context), context).speak("你好", "u", { error("不应播放") }, { error = it }) }
        assertEquals("语音合成失败", error)
    }

    @Test
    fun recordingGoesThroughAsrToStateAndCommandFlow() {
        SpeechServiceStub().use { stub ->
            pointSpeechAt(stub.url)
            // The server answers every recognition with this text.
            stub.transcript = "停止"
            microphone(loudReads = 10)
            val service = VoiceCommandService(context, AliyunAsrClient(AliyunTokenManager(context)))
            val levels = mutableListOf<Int>()
            runBlocking {
                // runBlocking runs on one thread, so the collector only records levels while run()
                // suspends. It must be cancelled afterwards, or collecting the state would keep
                // runBlocking from returning.
                val watcher = launch { service.state.collect { levels += it.audioLevel } }
                RecognizeFallbackCoroutine(service).run()
                watcher.cancel()
                assertEquals("停止", service.commandFlow.first())
            }
            // The server counts the audio bytes it was sent; at least 16000 must arrive.
            assertTrue(stub.audioBytesReceived >= 16000)
            assertEquals(VoiceState.IDLE, service.state.value.state)
            assertEquals("停止", service.state.value.recognizedText)
            // Loud input reads as full volume, not 0.
            assertEquals(100, levels.max())
        }
    }

    @Test
    fun androidRecognizerTakesOverWhenSpeechServiceIsDown() {
        pointSpeechAt("http://127.0.0.1:1")
        microphone(loudReads = 10)
        val service = VoiceCommandService(context, AliyunAsrClient(AliyunTokenManager(context)))
        // Marks the Android recogniser as usable and supplies one that Robolectric shadows, so the
        // fallback has somewhere to go once the cloud path fails.
        service.isAndroidRecognizerAvailable = true
        service.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        @Suppress("OPT_IN_USAGE")
        val run = GlobalScope.async(Dispatchers.IO) { RecognizeFallbackCoroutine(service).run() }
        val shadow = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        val deadline = System.currentTimeMillis() + 20_000
        // Pumps the main looper until the recogniser has been started, giving up after 20 s.
        // Results delivered earlier would find no listening session.
        while (shadow.lastRecognizerIntent == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Two hypotheses are delivered; only the first is expected to become the command.
        shadow.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("指向M13", "指向M31"))
        })
        runBlocking {
            run.await()
            assertEquals("指向M13", service.commandFlow.first())
        }
        assertEquals("Android", service.state.value.backendUsed)
        assertEquals("指向M13", service.state.value.recognizedText)
    }

    private fun target(name: String, vararg aliases: String) = Target(
        name.lowercase(), name, aliases.toList(), "球状星团", 16.7, 36.5, "", "", null, null, null, null,
        "", null, null, null, 3, null, true, null, null
    )

    @Test
    fun findCommandTriesExactThenAliasThenFirstTwoCharacters() {
        // M131 shares the prefix "M13", so an exact match has to win over a partial one.
        val m131 = target("M131")
        val m13 = target("M13", "武仙座球状星团")
        val all = arrayListOf(m131, m13)
        // Spaces and lower case in the query must still pick M13 rather than M131.
        assertEquals(m13, VoiceCommandService.findCommand(" m13 ", all))
        assertEquals(m13, VoiceCommandService.findCommand("球状星团", all))
        // Only the first two characters, "武仙", occur in M13's alias, so this match relies on the
        // prefix rule.
        assertEquals(m13, VoiceCommandService.findCommand("武仙大星团", all))
        assertNull(VoiceCommandService.findCommand("土星", all))
    }

    @Test
    fun classifiesIntentsAndFetchesObservingTip() {
        LlmStub().use { llm ->
            IntentClassifierRequest.endpoint = llm.url
            val parser = IntentParser()
            runBlocking {
                assertEquals(IntentResult("goto", "M13", null), parser.classifyIntent("帮我指向 M13"))
                assertEquals("stop", parser.classifyIntent("停止")!!.intent)
                // The test expects the tip to name the object and to mention low power.
                val tip = parser.fetchAdvice("M31", 0.71, 190.0, 41.3, 60.0, "仙女座星系")!!
                assertTrue(tip, tip.startsWith("M31") && "低倍" in tip)
                // An HTTP error status gives no result.
                IntentClassifierRequest.endpoint = llm.url.replace("/v1/", "/v9/")
                assertNull(parser.classifyIntent("停止"))
            }
        }
    }

    @Test
    fun surveyImageDownloadsOnceThenComesFromCache() {
        DssStub().use { dss ->
            DssDownloadTask.baseUrl = dss.url
            val cache = ImageCache(context)
            runBlocking {
                val first = cache.downloadDssImage("m13", "16h41m41.6s", "+36°27′41″", 10.0)
                assertNotNull(first)
                // The decoded image is 40 pixels wide.
                assertEquals(40, first!!.width)
                // The second request for m13 must come from the cache, since the server counts
                // only one request.
                assertNotNull(cache.downloadDssImage("m13", "16h41m41.6s", "+36°27′41″", 10.0))
                assertEquals(1, dss.requestCount)

                DssDownloadTask.baseUrl = dss.url + "/missing"
                assertNull(cache.downloadDssImage("m31", "00h42m44s", "+41°16′09″", 190.0))
                assertFalse(File(context.cacheDir, "image_cache/dss/m31.gif").exists())

                // A link dropped partway through the image body leaves no file to be taken for the cached image.
                ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
                    thread {
                        // Reads the request, then sends headers and a chunk that declares more
                        // bytes than follow before the socket closes. The body therefore ends
                        // partway through.
                        server.accept().use { s ->
                            s.getInputStream().read(ByteArray(4096))
                            s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\nGIF89a".toByteArray())
                        }
                    }
                    DssDownloadTask.baseUrl = "http://127.0.0.1:${server.localPort}"
                    assertNull(cache.downloadDssImage("m31", "00h42m44s", "+41°16′09″", 190.0))
                }
                // After both failed downloads, no m31 file may be left in the cache.
                assertFalse(File(context.cacheDir, "image_cache/dss/m31.gif").exists())
            }
        }
    }
}
