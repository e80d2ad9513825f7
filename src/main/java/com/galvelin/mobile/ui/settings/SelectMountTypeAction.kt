package com.galvelin.mobile.ui.settings

import kotlinx.coroutines.flow.update

/** Select mount type action; also sets the default port for that type. */
fun SelectMountTypeAction(viewModel: SettingsViewModel, option: MountType): () -> Unit = {
    val default = when (option) {
        // Picking a type always overwrites any port the user entered with that type's default.
        MountType.ALPACA -> "11111"
        MountType.LX200 -> "9999"
        MountType.EVOLUTION -> "2000"
        MountType.IOPTRON -> "8899"
        MountType.SYNSCAN -> "11881"
    }
    viewModel.mutableUiState.update { it.copy(mountType = option, alpacaPort = default) }
}
