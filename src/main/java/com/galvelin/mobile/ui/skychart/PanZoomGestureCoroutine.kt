/*
 * Runs the Compose transform-gesture detector on a pointer input scope and hands each pinch or
 * drag step to ZoomPanGestureLambda, which writes the shared zoom and pan states.
 */
package com.galvelin.mobile.ui.skychart

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PanZoomGestureCoroutine(
    private val zoom: MutableState<Float>,
    private val panRa: MutableState<Double>,
    private val panDec: MutableState<Double>,
) {
    /**
     * Suspends while the detector keeps listening, so the caller's pointer-input coroutine owns
     * this call.
     */
    suspend fun invoke(scope: PointerInputScope) = scope.detectTransformGestures(
        onGesture = ZoomPanGestureLambda(zoom = zoom, panRa = panRa, panDec = panDec)
    )
}
