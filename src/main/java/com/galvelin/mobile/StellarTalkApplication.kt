/*
 * Builds the app's shared services at startup and stores each in the AppContainer singleton, where
 * MainActivity and the UI read them. The order follows dependencies: the database helper feeds the
 * DAO, settings supply the observer location and mount protocol, and the DAO and location feed the
 * object service, which goes into the mount controller. One token manager backs both speech output
 * and the cloud speech client, with Android's recognizer attached when the device offers one.
 * Visual tags come from a bundled CSV, and the container is marked initialized only after every
 * step has run.
 */
package com.galvelin.mobile

import android.app.Application
import android.speech.SpeechRecognizer
import android.util.Log
import com.galvelin.mobile.core.driver.AlpacaDriver
import com.galvelin.mobile.core.driver.EvolutionDriver
import com.galvelin.mobile.core.driver.Lx200Driver
import com.galvelin.mobile.core.driver.NexStarDriver
import com.galvelin.mobile.core.driver.OptronDriver
import com.galvelin.mobile.core.driver.SynScanDriver
import com.galvelin.mobile.core.service.AstroObjectService
import com.galvelin.mobile.core.service.IntentParser
import com.galvelin.mobile.core.service.MountController
import com.galvelin.mobile.core.service.MountProtocol
import com.galvelin.mobile.core.observing.VeiRecommendationEngine
import com.galvelin.mobile.core.observing.VisualTag
import com.galvelin.mobile.core.observing.VisualTagParser
import com.galvelin.mobile.data.db.AstroObjectDao
import com.galvelin.mobile.data.db.DatabaseHelper
import com.galvelin.mobile.service.AliyunAsrClient
import com.galvelin.mobile.service.AliyunTokenManager
import com.galvelin.mobile.service.ImageCache
import com.galvelin.mobile.service.TtsEngine
import com.galvelin.mobile.service.VoiceCommandService
import container.AppContainer
import java.io.BufferedReader
import java.io.InputStreamReader
import settings.SettingsRepository

class StellarTalkApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Log.i("StellarTalkApp", "\ud83c\udf1f StellarTalk Mobile \u542f\u52a8\u4e2d...")
        // AppContainer 只初始化一次
        if (AppContainer.initialized) {
            Log.w("AppContainer", "AppContainer \u5df2\u521d\u59cb\u5316\uff0c\u8df3\u8fc7")
        } else {
            AppContainer.appContext = applicationContext
            Log.i("AppContainer", "\ud83d\ude80 \u521d\u59cb\u5316 AppContainer...")

            val databaseHelper = DatabaseHelper(applicationContext)
            AppContainer.databaseHelper = databaseHelper
            // The result of initialize() is only logged, and the DAO below is built from the
            // helper assigned above whether or not the database came up.
            Log.i(
                "AppContainer",
                if (databaseHelper.initialize())
                    "\u2705 \u6570\u636e\u5e93\u5c31\u7eea"
                else
                    "\u26a0\ufe0f \u6570\u636e\u5e93\u521d\u59cb\u5316\u5931\u8d25"
            )
            AppContainer.dao = AstroObjectDao(AppContainer.databaseHelper)
            AppContainer.settings = SettingsRepository(applicationContext)
            // Settings must exist before this call, and the location is read once here and given
            // to the service when it is constructed.
            val observerLocation = AppContainer.settings.getObserverLocation()
            AppContainer.astroObjectService = AstroObjectService(AppContainer.dao, observerLocation)

            val tokenManager = AliyunTokenManager(applicationContext)
            AppContainer.tokenManager = tokenManager
            AppContainer.ttsEngine = TtsEngine(tokenManager, applicationContext)

            // One instance of each driver is passed in, and the setProtocol call below chooses
            // which protocol is active.
            AppContainer.mountController = MountController(
                SynScanDriver(),
                Lx200Driver(),
                NexStarDriver(),
                EvolutionDriver(),
                OptronDriver(),
                AlpacaDriver(),
                AppContainer.astroObjectService
            )
            val protocol = AppContainer.settings.getMountProtocol()
            val mountController = AppContainer.mountController
            // Any stored value other than the four listed strings selects ALPACA, so "lx200" gives
            // LX200 while an unrecognised string such as "abc" gives ALPACA.
            mountController.setProtocol(
                when (protocol) {
                    "synscan" -> MountProtocol.SYNSCAN
                    "lx200" -> MountProtocol.LX200
                    "nexstar" -> MountProtocol.EVOLUTION
                    "ioptron" -> MountProtocol.IOPTRON
                    else -> MountProtocol.ALPACA
                }
            )
            Log.i("AppContainer", "\u2705 \u8d64\u9053\u4eea\u670d\u52a1\u5c31\u7eea (\u534f\u8bae: " + protocol + ")")

            // Uses the same token manager as the TTS engine above.
            val asrClient = AliyunAsrClient(AppContainer.tokenManager)
            val voiceCommandService = VoiceCommandService(applicationContext, asrClient)
            AppContainer.voiceCommandService = voiceCommandService
            // Android 自带识别器仅作降级使用
            val voiceContext = voiceCommandService.context
            // The platform recognizer is created only when the device reports recognition as
            // available; otherwise speechRecognizer is not assigned here.
            voiceCommandService.isAndroidRecognizerAvailable = SpeechRecognizer.isRecognitionAvailable(voiceContext)
            if (voiceCommandService.isAndroidRecognizerAvailable) {
                voiceCommandService.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(voiceContext)
                Log.i(
                    "VoiceCmdService",
                    "\u2705 \u8bed\u97f3\u8bc6\u522b\uff1a\u963f\u91cc\u4e91 ASR\uff08\u4e3b\uff09+ Android SpeechRecognizer\uff08\u964d\u7ea7\uff09"
                )
            } else {
                Log.w(
                    "VoiceCmdService",
                    "\u26a0\ufe0f Android SpeechRecognizer \u4e0d\u53ef\u7528\uff0c\u4ec5\u963f\u91cc\u4e91 ASR"
                )
            }
            AppContainer.intentParser = IntentParser()
            Log.i("AppContainer", "\u2705 \u8bed\u97f3\u8bc6\u522b + AI \u95ee\u7b54\u5c31\u7eea")

            // 从 assets 读取目视标签（首行为表头）
            val tags = LinkedHashMap<String, VisualTag>()
            try {
                applicationContext.assets.open("visual_tags.csv").use { stream ->
                    BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                        reader.readLine()
                        // Each row becomes a typed VisualTag keyed by its object id; rows with too
                        // few columns are skipped by the parser.
                        reader.forEachLine(VisualTagParser(tags))
                    }
                }
                Log.i("VisualTagLoader", "\u2705 \u52a0\u8f7d\u4e86 " + tags.size + " \u4e2a\u76ee\u89c6\u6807\u7b7e")
            } catch (e: Exception) {
                Log.e("VisualTagLoader", "\u274c \u52a0\u8f7d\u76ee\u89c6\u6807\u7b7e\u5931\u8d25: " + e.message)
            }
            // The engine is built even when loading failed, in which case it gets an empty or
            // partial map.
            AppContainer.veiEngine = VeiRecommendationEngine(tags)
            Log.i("AppContainer", "\u2705 VEI \u63a8\u8350\u5f15\u64ce\u5c31\u7eea (" + tags.size + " \u6807\u7b7e)")

            AppContainer.imageCache = ImageCache(applicationContext)
            Log.i("AppContainer", "\u2705 \u56fe\u7247\u7f13\u5b58\u7ba1\u7406\u5c31\u7eea")

            // Restores the saved night-vision choice into the flow that MainActivity collects for
            // its theme, before any activity's onCreate runs.
            AppContainer.nightVisionMode.value = AppContainer.settings.prefs.getBoolean("night_vision", false)
            AppContainer.initialized = true
            Log.i("AppContainer", "\u2705 AppContainer \u521d\u59cb\u5316\u5b8c\u6210")
        }
        Log.i("StellarTalkApp", "\u2705 StellarTalk Mobile \u542f\u52a8\u5b8c\u6210")
    }
}
