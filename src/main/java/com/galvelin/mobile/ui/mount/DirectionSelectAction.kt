package com.galvelin.mobile.ui.mount

import androidx.lifecycle.viewModelScope
import com.galvelin.mobile.core.driver.CardinalDirection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

class DirectionSelectAction(
    private val viewModel: MountControlViewModel,
) : (CardinalDirection) -> Unit {
    override fun invoke(direction: CardinalDirection) {
        // A manual move is already running: stop it before starting the new one
        var halt: Job? = null
        if (viewModel.state.value.isMovingManual) {
            // Cancel the pending watchdog first so it cannot fire while the old move is being
            // halted.
            viewModel.watchdogJob?.cancel()
            halt = viewModel.viewModelScope.launch(Dispatchers.IO) { HaltAction(viewModel)() }
        }
        // State is marked moving before the move starts, so a second tap sees it and halts this
        // move.
        viewModel.mutableState.update { it.copy(isMovingManual = true, activeMoveDirection = direction) }
        // The new move waits for the halt, so the halt cannot land after it and stop it.
        viewModel.viewModelScope.launch(Dispatchers.IO) { halt?.join(); MoveAxisAction(viewModel, direction)() }
        viewModel.watchdogJob?.cancel()
        // Only one watchdog is kept: each new direction restarts the timer.
        viewModel.watchdogJob = viewModel.viewModelScope.launch { ManualMoveWatchdogAction(viewModel)() }
    }
}
