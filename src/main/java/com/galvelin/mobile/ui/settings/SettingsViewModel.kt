/*
 * Keeps the settings screen state in a StateFlow that starts from hard-coded defaults and is then
 * overwritten in init with values read from AppContainer.settings. The stored mount protocol
 * string is mapped onto MountType, and a detected gateway can stand in for the host.
 * applyWifiGateway queries the gateway again later and either fills in the host or sets a toast
 * message.
 */
package com.galvelin.mobile.ui.settings

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import catalog.CatalogLookup
import container.AppContainer

class SettingsViewModel : ViewModel() {

    /**
     * Supplies the raw prefs plus the getMountProtocol and currentProfileName helpers that init
     * reads.
     */
    val settingsPrefs = AppContainer.settings

    /**
     * init replaces these before the constructor returns, so collectors never see them; each
     * mirrors init's fallback except veiProfile.
     */
    val mutableUiState = MutableStateFlow(
        SettingsUiState(
            alpacaHost = "127.0.0.1",
            alpacaPort = "11111",
            alpacaDeviceNumber = "0",
            observerLat = "31.317",
            observerLon = "121.667",
            observerHeight = "100",
            matchingThreshold = "0.5",
            altitudeThreshold = "15.0",
            mountType = MountType.ALPACA,
            veiProfile = "dark_night_large_aperture",
            bortle = 4,
            difficultyFilter = "all",
            nightVision = false,
            toastMessage = null,
            detectedGateway = null
        )
    )
    val uiState: StateFlow<SettingsUiState> = mutableUiState.asStateFlow()

    init {
        val prefs = settingsPrefs.prefs
        // getString is nullable, so ?: repeats the default to get a non-null String.
        val savedHost = prefs.getString("alpaca_host", "127.0.0.1") ?: "127.0.0.1"
        val autoHost = CatalogLookup.detectedGateway(AppContainer.appContext)
        // The detected gateway replaces the host only while the default loopback host is still saved
        mutableUiState.update {
            it.copy(
                alpacaHost = if (savedHost == "127.0.0.1" && autoHost != null) autoHost else savedHost,
                alpacaPort = prefs.getString("alpaca_port", "11111") ?: "11111",
                alpacaDeviceNumber = prefs.getString("alpaca_device", "0") ?: "0",
                observerLat = prefs.getString("observer_lat", "31.317") ?: "31.317",
                observerLon = prefs.getString("observer_lon", "121.667") ?: "121.667",
                observerHeight = prefs.getString("observer_height", "100") ?: "100",
                matchingThreshold = prefs.getString("matching_threshold", "0.5") ?: "0.5",
                altitudeThreshold = prefs.getString("altitude_threshold", "15.0") ?: "15.0",
                mountType = when (settingsPrefs.getMountProtocol()) {
                    "ioptron" -> MountType.IOPTRON
                    "lx200" -> MountType.LX200
                    "synscan" -> MountType.SYNSCAN
                    "nexstar" -> MountType.EVOLUTION
                    else -> MountType.ALPACA
                },
                veiProfile = settingsPrefs.currentProfileName(),
                bortle = prefs.getInt("bortle", 4),
                difficultyFilter = prefs.getString("vei_difficulty", "all") ?: "all",
                nightVision = prefs.getBoolean("night_vision", false),
                detectedGateway = autoHost
            )
        }
    }

    /**
     * Unlike init, a found gateway replaces the host whatever it was, and nothing is written to
     * preferences.
     */
    fun applyWifiGateway() {
        val gateway = CatalogLookup.detectedGateway(AppContainer.appContext)
        if (gateway != null) {
            mutableUiState.update { it.copy(alpacaHost = gateway, detectedGateway = gateway) }
        } else {
            // On failure the host and detectedGateway keep their values; only toastMessage
            // changes.
            mutableUiState.update { it.copy(toastMessage = "⚠️ 未检测到 WiFi 连接，请先连接望远镜热点") }
        }
    }
}
