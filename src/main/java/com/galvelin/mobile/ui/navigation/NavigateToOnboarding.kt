package com.galvelin.mobile.ui.navigation

import androidx.navigation.NavHostController

/** Settings' "新手引导" row: opens the onboarding route with source=settings. */
class NavigateToOnboarding(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate("onboarding?source=settings")
    }
}
