package com.galvelin.mobile.ui.settings

/** Refresh settings action. */
fun RefreshSettingsAction(viewModel: SettingsViewModel): () -> Unit = {
    viewModel.applyWifiSsid()
}
