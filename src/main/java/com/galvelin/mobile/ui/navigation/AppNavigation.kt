/*
 * Builds the app's root Compose UI: a Scaffold whose bottom bar shows four tabs, wrapped around a
 * NavHost that maps route strings to screens. One remembered navController is shared by the bar,
 * the NavHost and the screens, so a navigate call from any of them updates the bar's selection.
 * Routes not in the tab list, such as detail and onboarding, are reached only by navigating to
 * them.
 */
package com.galvelin.mobile.ui.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.compose.runtime.currentComposer
import com.galvelin.mobile.ui.detail.DetailTabContent
import com.galvelin.mobile.ui.home.HomeTabContent
import com.galvelin.mobile.ui.mount.MountTabContent
import com.galvelin.mobile.ui.onboarding.OnboardingScreen
import com.galvelin.mobile.ui.settings.SettingsScreen
import container.AppContainer

@Composable
fun StellarTalkApp() {
    val connectionState by AppContainer.connectionState.collectAsState()

    val navController = rememberNavController()
    // Observing the back-stack entry as state makes the bottom bar recompose after each
    // navigation; destination stays null until the first entry exists.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination

    val tabs = listOf(HomeDestination.HOME, VoiceDestination.VOICE, MountDestination.MOUNT, SettingsDestination.SETTINGS)

    // innerPadding from Scaffold is applied to the NavHost so screen content is not drawn under
    // the bottom bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            BottomNavBar(tabs, currentDestination, navController)
        }
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = HomeDestination.HOME.route,
            modifier = Modifier.padding(innerPadding)
        ) {
            composable(HomeDestination.HOME.route) {
                HomeTabContent(navController)
            }
            // The objectId placeholder is typed as a string, so navigating to "detail/42" yields
            // the argument "42" as text.
            composable(
                route = "detail/{objectId}",
                arguments = listOf(navArgument("objectId") { type = NavType.StringType })
            ) {
                DetailTabContent(navController)
            }
            composable(VoiceDestination.VOICE.route) { NavComposables.navContent(this, it, currentComposer, 0) }
            composable(MountDestination.MOUNT.route) {
                MountTabContent(navController)
            }
            composable(SettingsDestination.SETTINGS.route) {
                SettingsScreen(
                    onNavigateToOnboarding = NavigateToOnboarding(navController)
                )
            }

            // Onboarding screen -- accepts optional "source" query param, defaulting to "settings"
            composable(
                route = "onboarding?source={source}",
                arguments = listOf(
                    navArgument("source") {
                        type = NavType.StringType
                        defaultValue = "settings"
                        // Being nullable with a default, plain "onboarding" resolves source to
                        // "settings", and an explicit null is also mapped to "settings" by the
                        // elvis below.
                        nullable = true
                    }
                )
            ) { backStackEntry ->
                val source = backStackEntry.arguments?.getString("source") ?: "settings"
                // navigateUp returns to whichever screen opened onboarding, so dismissal needs no
                // knowledge of the caller.
                OnboardingScreen(
                    entryPoint = source,
                    onDismiss = {
                        navController.navigateUp()
                    }
                )
            }
        }
    }
}
