/*
 * Holds one snapshot of the settings screen: connection, observer and threshold values, mount
 * type, profile, sky and display options, and an optional toast and gateway.
 */
package com.galvelin.mobile.ui.settings

/**
 * Numeric values stay as Strings, so nothing in this class parses or checks them; null
 * toastMessage or detectedGateway means none.
 */
data class SettingsUiState(
    val alpacaHost: String,
    val alpacaPort: String,
    val alpacaDeviceNumber: String,
    val observerLat: String,
    val observerLon: String,
    val observerHeight: String,
    val matchingThreshold: String,
    val altitudeThreshold: String,
    val mountType: MountType,
    val veiProfile: String,
    val bortle: Int,
    val difficultyFilter: String,
    val nightVision: Boolean,
    val toastMessage: String?,
    val detectedGateway: String?
)
