/*
 * Adapts MountControlScreen into a composable function object, so that the view model and the
 * settings callback are bound once and the screen can be passed wherever a `@Composable () ->
 * Unit` is expected.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.runtime.Composable

class MountControlScreenLambda(
    private val viewModel: MountControlViewModel,
    private val onNavigateToSettings: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MountControlScreen(viewModel = viewModel, onNavigateToSettings = onNavigateToSettings)
    }
}
