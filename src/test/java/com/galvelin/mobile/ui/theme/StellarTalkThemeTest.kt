/*
 * Checks that StellarTalkTheme swaps its colour scheme when the nightVision flag changes at
 * runtime, and that the two button labels held in ComposeLambdas render inside the theme. The
 * lambdas are invoked with the button's row scope, the current composer and 0, so the test shows
 * their text directly.
 */
package com.galvelin.mobile.ui.theme

import androidx.activity.ComponentActivity
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Typography
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.sp
import com.galvelin.mobile.ComposeLambdas
import com.galvelin.mobile.FreshUiDispatcherRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StellarTalkThemeTest {
    @get:Rule val freshUi = FreshUiDispatcherRule()
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun nightVisionSwitchesTheSchemeAndJavaHeldLabelsRender() {
        // A snapshot state, so assigning false later recomposes the theme in place.
        var nightVision by mutableStateOf(true)
        // These are reassigned on every composition, so after recomposition they hold the values
        // of the new scheme.
        lateinit var scheme: ColorScheme
        lateinit var typography: Typography
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            StellarTalkTheme(nightVision = nightVision) {
                scheme = MaterialTheme.colorScheme
                typography = MaterialTheme.typography
                Button(onClick = {}) { ComposeLambdas.confirmButtonText(this, currentComposer, 0) }
                OutlinedButton(onClick = {}) { ComposeLambdas.cancelButtonText(this, currentComposer, 0) }
            }
        }
        compose.waitForIdle()
        assertEquals(nightVisionColorScheme.background, scheme.background)
        assertEquals(nightVisionColorScheme.primary, scheme.primary)
        // Typography is checked only in night mode; the switch to the light scheme re-checks only
        // colours.
        assertEquals(28.sp, typography.displayLarge.fontSize)
        compose.onNodeWithText("确认指向").assertExists()
        compose.onNodeWithText("取消").assertExists()

        // The same composition is reused, so the scheme change comes from recomposition and not
        // from new content.
        nightVision = false
        compose.waitForIdle()
        assertEquals(lightColorScheme.background, scheme.background)
        assertEquals(Color(0xFF2F6F73), scheme.primary)
    }
}
