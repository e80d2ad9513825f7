/*
 * Writes the night-vision toggle value into the view model's UI state, leaving other fields
 * unchanged.
 */
package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

internal class NightVisionChangedAction(
    private val viewModel: SettingsViewModel,
) : (Boolean) -> Unit {
    override operator fun invoke(it: Boolean) {
        viewModel.mutableUiState.update { uiState -> uiState.copy(nightVision = it) }
    }
}
