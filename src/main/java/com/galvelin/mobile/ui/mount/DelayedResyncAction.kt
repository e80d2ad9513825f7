package com.galvelin.mobile.ui.mount

import kotlinx.coroutines.delay

/**
 * Watchdog run after a manual move. It waits three seconds, then disconnects only if a manual move
 * is still flagged.
 */
class DelayedResyncAction(
    private val viewModel: MountControlViewModel
) {
    suspend operator fun invoke() {
        delay(3000)
        // State is read when the delay ends, not when it starts, so a move that finished during
        // the delay leaves the connection alone.
        if (viewModel.mutableState.value.isMovingManual) {
            viewModel.disconnect()
        }
    }
}
