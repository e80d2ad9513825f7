package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

/** Update device action. */
fun UpdateDeviceAction(viewModel: SettingsViewModel): (String) -> Unit =
    { device -> viewModel.mutableUiState.update { it.copy(alpacaDeviceNumber = device) } }
