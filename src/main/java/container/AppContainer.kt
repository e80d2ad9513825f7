package container

import android.content.Context
import com.galvelin.mobile.core.observing.VeiRecommendationEngine
import com.galvelin.mobile.core.service.AstroObjectService
import com.galvelin.mobile.data.db.AstroObjectDao
import com.galvelin.mobile.data.db.DatabaseHelper
import kotlinx.coroutines.flow.MutableStateFlow
import settings.SettingsRepository

/**
 * 全局服务容器，由 StellarTalkApplication 启动时填写一次。
 */
object AppContainer {
    var initialized: Boolean = false
    lateinit var appContext: Context
    lateinit var databaseHelper: DatabaseHelper
    lateinit var dao: AstroObjectDao
    lateinit var settings: SettingsRepository
    lateinit var astroObjectService: AstroObjectService
    lateinit var veiEngine: VeiRecommendationEngine
    val nightVisionMode = MutableStateFlow(false)
}
