package com.galvelin.mobile.ui.mount

import kotlinx.coroutines.delay

/**
 * Watchdog run after a manual move. It waits three seconds, then stops the move only if it
 * is still flagged.
 */
class ManualMoveWatchdogAction(
    private val viewModel: MountControlViewModel
) {
    suspend operator fun invoke() {
        delay(3000)
        // State is read when the delay ends, not when it starts, so a move that finished during
        // the delay is left alone.
        if (viewModel.mutableState.value.isMovingManual) {
            viewModel.stopManualMove()
        }
    }
}
