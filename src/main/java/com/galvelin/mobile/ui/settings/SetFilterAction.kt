/*
 * Click handler that stores its fixed filter string as difficultyFilter in the settings UI state.
 */
package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

internal class SetFilterAction(
    private val viewModel: SettingsViewModel,
    private val filter: String
) : () -> Unit {
    override fun invoke() {
        viewModel.mutableUiState.update { it.copy(difficultyFilter = filter) }
    }
}
