/*
 * Holds the app's services as one process-wide object, with lateinit fields meant to be set during
 * start-up and read everywhere after. Shared flows carry night-vision mode and a counter that
 * signals a recommendation refresh. The onboarding and connection flows are computed from settings
 * and the mount controller on each read. A calculator factory builds a fresh calculator from the
 * stored location each time it is called.
 */
package container

import android.content.Context
import app.celestial.CelestialCalculator
import com.galvelin.mobile.core.observing.VeiRecommendationEngine
import com.galvelin.mobile.core.service.AstroObjectService
import com.galvelin.mobile.core.service.IntentParser
import com.galvelin.mobile.core.service.MountController
import com.galvelin.mobile.data.db.AstroObjectDao
import com.galvelin.mobile.data.db.DatabaseHelper
import com.galvelin.mobile.service.AliyunTokenManager
import com.galvelin.mobile.service.ImageCache
import com.galvelin.mobile.service.TtsEngine
import com.galvelin.mobile.service.VoiceCommandService
import com.galvelin.mobile.core.service.MountState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import settings.SettingsRepository

/**
 * 全局服务容器：StellarTalkApplication.onCreate 只写一次，其余各处只读。
 */
object AppContainer {
    /**
     * This is a plain flag with no locking; resetting it to false lets start-up wire the container
     * again.
     */
    var initialized: Boolean = false
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    lateinit var databaseHelper: DatabaseHelper
    lateinit var dao: AstroObjectDao
    lateinit var settings: SettingsRepository
    lateinit var astroObjectService: AstroObjectService
    lateinit var tokenManager: AliyunTokenManager
    lateinit var ttsEngine: TtsEngine
    lateinit var mountController: MountController
    lateinit var voiceCommandService: VoiceCommandService
    lateinit var intentParser: IntentParser
    lateinit var veiEngine: VeiRecommendationEngine
    lateinit var imageCache: ImageCache
    /**
     * Starts false. It is a shared MutableStateFlow, so any holder can write it and every
     * collector sees the change.
     */
    val nightVisionMode = MutableStateFlow(false)
    // 设置保存后加一，推荐列表随之重新计算
    val recommendationVersion = MutableStateFlow(0)
    // 新手引导已看过（onboarding_seen）：引导页据此显示关闭按钮
    val onboardingCompleted: StateFlow<Boolean> get() = MutableStateFlow(settings.prefs.getBoolean("onboarding_seen", false))
    // 赤道仪连接状态：控制器的状态流（其 connectionState 字段）
    val connectionState: StateFlow<MountState> get() = mountController.state
    // 按设置中保存的观测地新建天文计算器（设置页保存时换入 astroObjectService）
    fun calculatorFactory() = CalculatorFactory { settings.calculator() }
}

/**
 * Being a fun interface lets a lambda stand in for it. Each create() call here reads the saved
 * location again, so a new save is picked up by the next call.
 */
fun interface CalculatorFactory { fun create(): CelestialCalculator }
