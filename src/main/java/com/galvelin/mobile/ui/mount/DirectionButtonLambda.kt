/*
 * Stores one direction button's inputs and, when invoked during composition, calls DirectionButton
 * with them.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.galvelin.mobile.core.driver.CardinalDirection

// Recomposition lambda that re-runs DirectionButton with its captured arguments.
internal class DirectionButtonLambda(
    private val direction: CardinalDirection,
    private val enabled: Boolean,
    private val isActive: Boolean,
    private val onStartMove: (CardinalDirection) -> Unit,
    private val onStopMove: () -> Unit,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // These arguments are positional, so their order must match DirectionButton's parameters:
        // direction, enabled, isActive, start callback, stop callback, modifier.
        DirectionButton(
            direction,
            enabled,
            isActive,
            onStartMove,
            onStopMove,
            modifier
        )
    }
}
