package com.galvelin.mobile.ui.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

/**
 * The bottom bar over the tabs: the tab whose route is on the current destination's hierarchy is
 * selected; a tap switches tabs keeping one copy of each on the back stack (state saved and restored).
 */
@Composable
fun BottomNavBar(
    tabs: List<NavDestination>,
    currentDestination: androidx.navigation.NavDestination?,
    navController: NavHostController
) {
    NavigationBar {
        tabs.forEach { tab ->
            NavigationBarItem(
                selected = currentDestination?.hierarchy?.any { it.route == tab.route } == true,
                onClick = {
                    navController.navigate(tab.route) {
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(tab.icon, contentDescription = null) },
                label = { Text(tab.label) }
            )
        }
    }
}
