/*
 * Holds a fixed snapshot of the calibration panel's inputs and forwards them unchanged to
 * CalibrationPanel when invoked from a composable context. These inputs are the target labels, the
 * expanded and busy flags, the permission flags, the active manual direction, the move rate and
 * the event callbacks. Every field is a private val, so changed state needs a new instance.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galvelin.mobile.core.driver.CardinalDirection
import com.galvelin.mobile.core.driver.GotoMode

// Recomposition lambda that re-runs CalibrationPanel with its captured arguments.
internal class CalibrationPanelLambda(
    private val targetName: String,
    private val targetRa: String,
    private val targetDec: String,
    private val expanded: Boolean,
    private val isSyncing: Boolean,
    private val isSlewing: Boolean,
    private val canSync: Boolean,
    private val canManualMove: Boolean,
    private val isMovingManual: Boolean,
    private val activeMoveDirection: CardinalDirection?,
    private val selectedMoveRate: GotoMode,
    private val onToggle: () -> Unit,
    private val onSyncClick: () -> Unit,
    private val onStartMove: (CardinalDirection) -> Unit,
    private val onStopMove: () -> Unit,
    private val onSelectRate: (GotoMode) -> Unit,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // Named arguments tie each field to the parameter of the same name, so reordering the
        // constructor cannot misroute values; a null activeMoveDirection is passed through as is.
        CalibrationPanel(
            targetName = targetName,
            targetRa = targetRa,
            targetDec = targetDec,
            expanded = expanded,
            isSyncing = isSyncing,
            isSlewing = isSlewing,
            canSync = canSync,
            canManualMove = canManualMove,
            isMovingManual = isMovingManual,
            activeMoveDirection = activeMoveDirection,
            selectedMoveRate = selectedMoveRate,
            onToggle = onToggle,
            onSyncClick = onSyncClick,
            onStartMove = onStartMove,
            onStopMove = onStopMove,
            onSelectRate = onSelectRate,
            modifier = modifier
        )
    }
}
