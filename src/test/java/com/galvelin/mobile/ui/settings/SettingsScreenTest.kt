/*
 * Exercises SettingsScreen and SettingsViewModel under Robolectric against the container that the
 * application itself builds. container() seeds the shared preferences with latitude 60 unless a
 * pair overrides it, resets AppContainer.initialized and reruns StellarTalkApplication.onCreate,
 * so each test starts from stored values the way app start loads them. Assertions then read back
 * the preferences, the mount controller's protocol field by reflection, the object service's
 * calculator latitude and the deep-sky recommendations built from it. Every test calls container()
 * before show() or before creating a view model, so the screen works over the freshly built
 * container.
 */
package com.galvelin.mobile.ui.settings

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.FreshUiDispatcherRule
import com.galvelin.mobile.StellarTalkApplication
import com.galvelin.mobile.core.service.AstroObjectService.Companion.buildVeiRecommendations
import com.galvelin.mobile.core.service.MountController
import com.galvelin.mobile.core.service.MountProtocol
import container.AppContainer
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import settings.SettingsRepository

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule val freshUi = FreshUiDispatcherRule()
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Counts onboarding callbacks; tapping the guide entry once must yield exactly 1.
     */
    private var onboardingOpened = 0

    /** The container as the application fills it at start, over the given stored settings. */
    private fun container(vararg prefs: Pair<String, Any>) {
        // Mode 0 is MODE_PRIVATE; the default latitude is put first, so a caller's "observer_lat"
        // pair overwrites it in the same editor.
        ctx.getSharedPreferences(SettingsRepository.PREFS_NAME, 0).edit().apply {
            putString("observer_lat", "60")
            // Int values go through putInt and everything else is cast to String, so a value of
            // any other type throws ClassCastException.
            for ((k, v) in prefs) if (v is Int) putInt(k, v) else putString(k, v as String)
        }.commit()
        AppContainer.initialized = false
        ApplicationProvider.getApplicationContext<StellarTalkApplication>().onCreate()
    }

    private fun show() {
        // The activity is not kept; the compose rule finds the content in whichever activity is
        // resumed.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { SettingsScreen(onNavigateToOnboarding = { onboardingOpened++ }) }
        compose.waitForIdle()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Text replacement swaps the whole field, so typing "-60" replaces the seeded "60" instead of
     * appending to it.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    private fun prefs() = AppContainer.settings.prefs
    /**
     * The field is not public, so it is read reflectively from whichever controller the container
     * holds at that moment, which reflects the latest save.
     */
    private fun protocol() = MountController::class.java.getDeclaredField("protocol")
        .apply { isAccessible = true }.get(AppContainer.mountController)
    /** Declinations of tonight's deep-sky recommendations (solar-system bodies are grouped as "太阳系天体"). */
    private fun recommendedDecs() = buildVeiRecommendations(AppContainer.astroObjectService)
        .filter { it.constellation != "太阳系天体" }.map { it.decDegrees }

    @Test
    fun loadShowsStoredValuesAboutAndOpensOnboarding() {
        // "bortle" is an Int, so it is stored with putInt, and "45.5" overrides the seeded
        // latitude of 60.
        container("alpaca_host" to "10.1.2.3", "mount_type" to "nexstar", "observer_lat" to "45.5",
            "vei_profile" to "city_beginner", "bortle" to 6, "vei_difficulty" to "hard")
        show()
        compose.onNodeWithText("45.5").assertExists()
        compose.onNodeWithText("10.1.2.3").assertExists()
        compose.onNodeWithText("NexStar Evolution (AUX/WiFi)").assertIsSelected()
        compose.onNodeWithText("城市光害 · 100mm 小镜 · 容易看到").assertExists()
        compose.onNodeWithText("波特尔等级: 6").assertExists()
        compose.onNodeWithText("困难").assertIsSelected()
        compose.onNodeWithText("2026-06-29", substring = true).assertExists()
        click("新手引导")
        assertEquals(1, onboardingOpened)
    }

    @Test
    fun editsAreSavedAndApplied() {
        container()
        show()
        // At latitude +60 only objects north of the equator reach the 30° the list asks of them; at -60 only southern ones
        val before = recommendedDecs()
        assertTrue(before.isNotEmpty() && before.all { it >= 0 })
        // Both values are captured before any edit, so the save can be checked to raise the
        // version by exactly one and to flip night mode.
        val version = AppContainer.recommendationVersion.value
        val night = AppContainer.nightVisionMode.value
        type("纬度（度）", "-60")
        type("海拔高度（米）", "850")
        // performScrollTo scrolls only the chips' own row: the field below them brings the row into view
        compose.onNodeWithText("主机地址").performScrollTo()
        click("HAE29 (iOptron)")
        // Choosing this mount type fills the port field with 8899 before a port is typed.
        compose.onNodeWithText("8899").assertExists()
        type("主机地址", "10.0.0.9")
        type("端口", "8900")
        // The fourth radio button picks the profile that is saved as city_beginner.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))[3].performScrollTo().performClick()
        // The screen's only slider is set to 5 through its progress action, which is saved as the
        // Int bortle value 5.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(5f) }
        click("容易")
        type("天体匹配阈值（度）", "0.8")
        type("最低高度角（度）", "20")
        compose.onNode(isToggleable()).performScrollTo().performClick()
        // Toggling night vision changes nothing until the settings are saved.
        assertEquals(night, AppContainer.nightVisionMode.value)
        click("保存设置")
        compose.waitForIdle()

        val p = prefs()
        // The two lists are aligned key by key, and every value is read back as a string.
        assertEquals(listOf("-60", "850", "0.8", "20", "ioptron", "10.0.0.9", "8900", "city_beginner", "easy"),
            listOf("observer_lat", "observer_height", "matching_threshold", "altitude_threshold", "mount_type", "alpaca_host",
                "alpaca_port", "vei_profile", "vei_difficulty").map { p.getString(it, null) })
        assertEquals(5, p.getInt("bortle", 0))
        assertEquals(MountProtocol.IOPTRON, protocol())
        assertEquals(-60.0, AppContainer.astroObjectService.calculator.latitude, 0.0)
        assertEquals(version + 1, AppContainer.recommendationVersion.value)
        val after = recommendedDecs()
        // After the latitude flips to -60, every recommended deep-sky declination is at or below
        // zero.
        assertTrue(after.isNotEmpty() && after.all { it <= 0 })
        assertEquals(!night, AppContainer.nightVisionMode.value)
        assertEquals("✅ 设置已保存，推荐列表已刷新", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun everyMountTypeSavesAndLoadsBackAndPicksItsProtocol() {
        container()
        val vm = SettingsViewModel()
        for (type in MountType.entries) {
            vm.mutableUiState.update { it.copy(mountType = type) }
            // Saving is invoked directly as a function on the view model, so no UI is involved in
            // this loop.
            SaveSettingsAction(vm)()
            // The NexStar Evolution mount is stored as "nexstar"
            assertEquals(if (type == MountType.EVOLUTION) "nexstar" else type.name.lowercase(), prefs().getString("mount_type", null))
            // valueOf(type.name) requires every MountType name to have a MountProtocol constant of
            // the same name, or it throws IllegalArgumentException.
            assertEquals(MountProtocol.valueOf(type.name), protocol())
            // A fresh view model loads from the preferences, which checks that each type
            // round-trips.
            assertEquals(type, SettingsViewModel().uiState.value.mountType)
        }
    }

    @Test
    fun gatewayDetectionFillsTheHostFromWifi() {
        container()
        show()
        // The first detection runs before any DhcpInfo is set, so it toasts the no-WiFi warning.
        click("重新检测")
        compose.waitForIdle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("⚠️ 未检测到 WiFi"))
        // 192.168.4.1 as DhcpInfo holds it (little-endian)
        val dhcp = DhcpInfo().apply { gateway = 0x0104A8C0 }
        // The shadow WifiManager hands this DhcpInfo to the next detection.
        shadowOf(ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager).setDhcpInfo(dhcp)
        click("重新检测")
        compose.onNodeWithText("192.168.4.1").assertExists()
        compose.onNodeWithText("📶 WiFi 网关: 192.168.4.1").assertExists()
        compose.onNodeWithText("✓ 已使用").assertExists()
    }

    @Test
    fun anInvalidLatitudeIsStoredAsTypedAndTheCalculatorFallsBack() {
        container()
        show()
        type("纬度（度）", "abc")
        click("保存设置")
        compose.waitForIdle()
        assertEquals("abc", prefs().getString("observer_lat", null))
        // "abc" does not parse as a latitude, so the calculator holds 31.317 while the preference
        // keeps the typed text.
        assertEquals(31.317, AppContainer.astroObjectService.calculator.latitude, 0.0)
    }
}
