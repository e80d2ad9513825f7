package com.galvelin.mobile.ui.mount

import kotlinx.coroutines.flow.update

/**
 * Runs for as long as the calling coroutine lives, since collect on the service state never
 * returns by itself; cancelling that scope stops the mirroring.
 */
private suspend fun MountControlViewModel.collectStatus() {
        mountService.state.collect { status ->
            val caps = status.capabilities
            // update applies the copy atomically, so fields set elsewhere, such as toastMessage,
            // survive each status emission.
            mutableState.update {
                it.copy(
                    connectionState      = status.connectionState,
                    statusMessage        = status.statusMessage,
                    currentRaDec         = status.currentRaDec,
                    currentAzimuth       = status.currentAzimuth,
                    currentAltitude      = status.currentAltitude,
                    currentTargetName    = status.currentTargetName,
                    isSlewing            = status.isSlewing,
                    canFindHome          = caps?.canFindHome  ?: false,
                    canPark              = caps?.canPark      ?: false,
                    canUnpark            = caps?.canUnpark    ?: false,
                    isAtPark             = status.isAtPark,
                    canSync              = caps?.canSync      ?: false,
                    // Manual move state
                    canManualMove        = caps?.canManualMove ?: false,
                    isMovingManual       = status.isMovingAxis,
                    activeMoveDirection  = status.activeMoveDirection
                )
            }
        }
    }
