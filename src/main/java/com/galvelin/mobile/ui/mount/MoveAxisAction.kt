package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.core.driver.CardinalDirection
import kotlinx.coroutines.flow.update

class MoveAxisAction(
        private val viewModel: MountControlViewModel,
        private val direction: CardinalDirection
    ) {
        suspend operator fun invoke() {
            // The rate is read when the action runs, so a rate change applies from the next press.
            val rate = viewModel.mutableState.value.selectedMoveRate
            val ok = viewModel.mountService.manualMove(direction, rate)
            // On failure, isMovingManual and activeMoveDirection are cleared together so the UI does not
            // show a move that never started.
            if (!ok) {
                viewModel.mutableState.update { it.copy(statusMessage = "⚠️ 手动微动失败，赤道仪可能不支持 MoveAxis", isMovingManual = false, activeMoveDirection = null) }
            }
        }
    }
