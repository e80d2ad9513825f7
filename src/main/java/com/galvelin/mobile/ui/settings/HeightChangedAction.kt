/*
 * Stores the typed height text, unparsed, in the view model's UI state, leaving other fields
 * unchanged.
 */
package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

internal class HeightChangedAction(
    private val viewModel: SettingsViewModel
) : Function1<String, Unit> {
    override operator fun invoke(height: String) {
        viewModel.mutableUiState.update { it.copy(observerHeight = height)
         }
    }
}
