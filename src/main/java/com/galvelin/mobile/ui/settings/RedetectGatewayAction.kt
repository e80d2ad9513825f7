package com.galvelin.mobile.ui.settings

/** Detects the Wi-Fi gateway again. */
fun RedetectGatewayAction(viewModel: SettingsViewModel): () -> Unit = {
    viewModel.applyWifiGateway()
}
