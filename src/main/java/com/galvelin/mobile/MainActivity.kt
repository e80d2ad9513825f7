/*
 * Hosts the Compose UI: the theme follows AppContainer's night-vision flow and recomposes when it
 * changes, and the content is either the onboarding screen or the main app.
 */
package com.galvelin.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.galvelin.mobile.ui.navigation.StellarTalkApp
import com.galvelin.mobile.ui.onboarding.OnboardingScreen
import com.galvelin.mobile.ui.theme.StellarTalkTheme
import container.AppContainer

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            val nightVision by AppContainer.nightVisionMode.collectAsState()
            val settings = AppContainer.settings
            // 首次启动时显示引导页
            var showOnboarding by remember {
                // remember holds this only for the current composition, so it is read from prefs
                // again after the activity is recreated, and onboarding stays hidden only once
                // "onboarding_seen" is stored as true.
                mutableStateOf(!settings.prefs.getBoolean("onboarding_seen", false))
            }
            StellarTalkTheme(nightVision) {
                if (showOnboarding) {
                    OnboardingScreen("first_launch") { showOnboarding = false }
                } else {
                    StellarTalkApp()
                }
            }
        }
    }
}
