package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

/** Update port action. */
fun UpdatePortAction(viewModel: SettingsViewModel): (String) -> Unit =
    { port -> viewModel.mutableUiState.update { it.copy(alpacaPort = port) } }
