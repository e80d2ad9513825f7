/*
 * Wraps one private SharedPreferences file with typed getters. Each getter falls back to a fixed
 * default when the value is missing, and calculator() rebuilds from the location on every call.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import app.celestial.CelestialCalculator

/**
 * 应用设置（SharedPreferences），键名与设置页保存时写入的一致。
 */
class SettingsRepository(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** 观测地经纬度（度），东经为正；未保存或无法解析时取设置页的默认值 */
    fun getObserverLocation(): Pair<Double, Double> {
        // Coordinates are stored as strings, so there are two fallbacks. A missing key yields the
        // default string, and unparsable text such as "abc" parses to null, which gives 31.317.
        val lat = prefs.getString("observer_lat", "31.317")?.toDoubleOrNull() ?: 31.317
        val lon = prefs.getString("observer_lon", "121.667")?.toDoubleOrNull() ?: 121.667
        return lat to lon
    }

    /** "alpaca"、"synscan"、"lx200"、"nexstar"（NexStar Evolution）或 "ioptron" */
    fun getMountProtocol(): String? = prefs.getString("mount_type", "alpaca")

    /** 按观测地经纬度构造的天文计算器（赤道仪页由 RA/Dec 推算方位角/高度角） */
    fun calculator(): CelestialCalculator = getObserverLocation().let { (lat, lon) -> CelestialCalculator(lat, lon) }

    /** 当前 VEI 观测档案名（ProfilePresets 的键） */
    fun currentProfileName(): String =
        prefs.getString("vei_profile", "dark_night_large_aperture") ?: "dark_night_large_aperture"

    /** 界面语言（系统语言代码，如 "zh"）；观测建议按天体与语言缓存 */
    fun language(): String = java.util.Locale.getDefault().language

    companion object {
        /**
         * This is public so that other code can open the same preferences file by name.
         */
        const val PREFS_NAME = "stellartalk_settings"
    }
}
