package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

/**
 * The float is truncated toward zero, e.g. 4.9 becomes 4.
 */
internal class BortleChangedAction(
    private val viewModel: SettingsViewModel
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        viewModel.mutableUiState.update { it.copy(bortle = value.toInt()) }
    }
}
