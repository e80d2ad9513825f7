package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

/** Update host action. */
fun UpdateHostAction(viewModel: SettingsViewModel): (String) -> Unit =
    { host -> viewModel.mutableUiState.update { it.copy(alpacaHost = host) } }
