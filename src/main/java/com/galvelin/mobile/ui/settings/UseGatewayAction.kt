package com.galvelin.mobile.ui.settings

/** Puts the detected Wi-Fi gateway in as the mount host. */
fun UseGatewayAction(viewModel: SettingsViewModel): () -> Unit = {
    viewModel.applyWifiGateway()
}
