/*
 * Writes the raw matching-threshold text into the settings UI state, leaving every other field
 * unchanged.
 */
package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

internal class SetMatchingThresholdAction(private val viewModel: SettingsViewModel) : (String) -> Unit {
    override fun invoke(threshold: String) {
        viewModel.mutableUiState.update { uiState -> uiState.copy(matchingThreshold = threshold) }
    }
}
