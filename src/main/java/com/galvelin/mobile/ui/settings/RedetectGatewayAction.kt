package com.galvelin.mobile.ui.settings

/** Refresh settings alt action. */
fun RefreshSettingsAltAction(viewModel: SettingsViewModel): () -> Unit = {
    viewModel.applyWifiSsid()
}
