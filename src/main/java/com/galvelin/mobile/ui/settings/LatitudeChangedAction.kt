/*
 * Stores the typed latitude text, unparsed, in the view model's UI state, leaving other fields
 * unchanged.
 */
package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

internal class LatitudeChangedAction(
    private val viewModel: SettingsViewModel
) : Function1<String, Unit> {
    override operator fun invoke(lat: String) {
        viewModel.mutableUiState.update { it.copy(observerLat = lat)
         }
    }
}
