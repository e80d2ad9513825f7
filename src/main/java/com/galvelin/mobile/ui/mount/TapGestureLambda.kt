/*
 * Turns a press on a direction button into a manual move. The start callback is sent on touch
 * down, and the stop callback is sent once the pointer lifts or the gesture is cancelled.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.galvelin.mobile.core.driver.CardinalDirection

// Pointer input of a direction button: starts moving on press and stops on release.
internal class TapGestureLambda(
    private val enabled: Boolean,
    private val onStartMove: (CardinalDirection) -> Unit,
    private val direction: CardinalDirection,
    private val onStopMove: () -> Unit
) : suspend (PointerInputScope) -> Unit {
    override suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        // When disabled, it returns at once without installing a detector, so presses are ignored.
        if (!enabled) return
        // tryAwaitRelease returns on both release and cancellation, so onStopMove follows either
        // ending of the press.
        pointerInputScope.detectTapGestures(
            onPress = {
                onStartMove(direction)
                tryAwaitRelease()
                onStopMove()
            }
        )
    }
}
