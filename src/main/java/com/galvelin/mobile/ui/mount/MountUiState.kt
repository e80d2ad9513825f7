/*
 * Immutable snapshot of mount screen state with 25 fields and no defaults, so changes go through
 * copy, as the connect action does for toastMessage. Nullable position and target fields allow
 * absent values. Driver capability flags sit beside progress flags such as isSlewing and
 * isSyncing.
 */
package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.core.driver.CardinalDirection
import com.galvelin.mobile.core.driver.GotoMode
import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates

/**
 * Sync target RA and Dec are held as text, unlike currentRaDec, which uses EquatorialCoordinates.
 */
data class MountUiState(
    val connectionState: MountConnectionState,
    val statusMessage: String,
    val currentRaDec: EquatorialCoordinates?,
    val currentAzimuth: Double?,
    val currentAltitude: Double?,
    val currentTargetName: String?,
    val isSlewing: Boolean,
    // Mount connection info
    val mountType: String,
    val mountAddress: String,
    val deviceNumber: String,
    // Toast
    val toastMessage: String?,
    // Park/Home — driver capabilities
    val canFindHome: Boolean,
    val canPark: Boolean,
    val canUnpark: Boolean,
    val isAtPark: Boolean,
    // Sync target
    val syncTargetName: String?,
    val syncTargetRa: String?,
    val syncTargetDec: String?,
    val canSync: Boolean,
    val isSyncing: Boolean,
    // Calibration panel and manual move state
    val calibrationPanelExpanded: Boolean,
    val canManualMove: Boolean,
    val isMovingManual: Boolean,
    val activeMoveDirection: CardinalDirection?,
    val selectedMoveRate: GotoMode
)
