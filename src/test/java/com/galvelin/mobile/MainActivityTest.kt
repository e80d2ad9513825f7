/*
 * Runs the app under Robolectric and checks what it shows through the Compose semantics tree,
 * matching nodes by their visible text. Before each test the process-wide AppContainer is rebuilt
 * from the current application. Each test then starts MainActivity, optionally after seeding the
 * onboarding flag in shared preferences, and waits for text to appear before it clicks or asserts.
 * Preferences and AppContainer values are the state shared between the app and the test, so a test
 * that changes one must set or restore it itself.
 */
package com.galvelin.mobile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.core.service.AstroObjectService
import com.galvelin.mobile.ui.theme.nightVisionColorScheme
import com.galvelin.mobile.ui.theme.lightColorScheme
import container.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import settings.SettingsRepository

/** The app as it starts: the application's container, MainActivity, onboarding, the tab shell. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val freshUi = FreshUiDispatcherRule()
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A getter rather than a stored value, so each read goes to the application of the test that
     * is running now.
     */
    private val prefs get() = ApplicationProvider.getApplicationContext<StellarTalkApplication>()
        .getSharedPreferences(SettingsRepository.PREFS_NAME, 0)

    @Before
    fun rebuildContainer() {
        // The container outlives one test's application: build it again for this one's context.
        AppContainer.initialized = false
        // With the flag cleared, onCreate wires every service again instead of keeping the
        // previous test's container.
        ApplicationProvider.getApplicationContext<StellarTalkApplication>().onCreate()
    }

    /**
     * setup() takes the activity through create, start and resume, so Compose content exists when
     * it returns; calling it again starts a second activity instance.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns false instead of throwing when no node matches, which the negative checks below rely
     * on.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls until the text appears and throws once 10,000 ms pass without it, so screens that load
     * asynchronously get time to compose.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { shows(text) }
    /**
     * Waiting for idle after the click lets the resulting recomposition and navigation finish
     * before the next lookup.
     */
    private fun click(text: String) { compose.onNodeWithText(text).performClick(); compose.waitForIdle() }

    /** Background colours drawn under [text]: the Surfaces (Scaffold, onboarding) that hold it. */
    private fun backgroundsUnder(text: String): List<Color> {
        val out = mutableListOf<Color>()
        // Starts at the layout node that holds the text and walks towards the root, so the
        // innermost background comes first in the result.
        var info: LayoutInfo? = compose.onNodeWithText(text).fetchSemanticsNode().layoutInfo
        while (info != null) {
            // The background element is matched by its class's simple name, since the test cannot
            // refer to that class directly.
            info.getModifierInfo().map { it.modifier }.filter { it.javaClass.simpleName == "BackgroundElement" }.forEach {
                // The colour field holds the packed Color value as a Long, so it is read with
                // getLong and rebuilt through ULong.
                out += Color(it.javaClass.getDeclaredField("color").apply { isAccessible = true }.getLong(it).toULong())
            }
            info = info.parentInfo
        }
        return out
    }

    @Test
    fun firstLaunchShowsOnboardingFinishingOpensTheShellAndNextStartOpensHome() {
        start()
        waitFor("今晚看什么")
        // First launch: no close button, the only way out is through the pages.
        compose.onNodeWithContentDescription("Close").assertDoesNotExist()
        click("下一步")
        waitFor("听介绍，也能直接问")
        click("上一步")
        waitFor("今晚看什么")
        // From the first page, three forward steps reach the page that holds the finish button.
        repeat(3) { click("下一步") }
        waitFor("观测前设置")
        click("完成引导")
        assertTrue(prefs.getBoolean("onboarding_seen", false))
        assertEquals(1, prefs.getInt("onboarding_version", 0))
        for (tab in listOf("推荐", "语音", "控制", "设置")) compose.onNodeWithText(tab).assertExists()

        // The next start goes straight to Home.
        start()
        // The expected name comes from the same recommendation call the screen uses, so the test
        // does not depend on the catalogue's order.
        waitFor(AstroObjectService.buildVeiRecommendations(AppContainer.astroObjectService)[0].name)
        assertTrue(!shows("新手教程"))
    }

    @Test
    fun tabsOpenRecommendationOpensDetailAndSettingsReopensOnboarding() {
        // commit() writes synchronously, so the flag is stored before the activity reads it at
        // start.
        prefs.edit().putBoolean("onboarding_seen", true).commit()
        val activity = start()
        val first = AstroObjectService.buildVeiRecommendations(AppContainer.astroObjectService)[0].name
        waitFor(first)

        click("语音")
        waitFor("语音控制")
        click("控制")
        waitFor("赤道仪控制")
        click("设置")
        waitFor("保存设置")
        click("推荐")
        waitFor(first)

        click(first)
        waitFor("天体介绍")
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        assertTrue(!shows("天体介绍"))
        waitFor(first)

        // Settings reopens onboarding; a returning user gets the close button, which goes back.
        click("设置")
        // The entry can lie below the visible part of the settings list, so it is scrolled into
        // view before the click.
        compose.onNodeWithText("新手引导").performScrollTo().performClick()
        waitFor("今晚看什么")
        compose.onNodeWithContentDescription("Close").performClick()
        compose.waitForIdle()
        waitFor("保存设置")
    }

    @Test
    fun nightVisionSwitchesTheTheme() {
        prefs.edit().putBoolean("onboarding_seen", true).commit()
        start()
        waitFor("推荐")
        assertTrue(lightColorScheme.background in backgroundsUnder("推荐"))
        AppContainer.nightVisionMode.value = true
        compose.waitForIdle()
        assertTrue(nightVisionColorScheme.background in backgroundsUnder("推荐"))
        // The flag lives in the container and not in this activity, so it is set back to false for
        // whatever runs later.
        AppContainer.nightVisionMode.value = false
    }
}
