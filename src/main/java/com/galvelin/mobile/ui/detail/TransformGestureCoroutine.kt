/*
 * Wraps detectTransformGestures for use inside a pointerInput block. Each pinch or pan event is
 * passed to TransformGestureHandler, which updates the shared scale and offset states.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Transform gesture coroutine handler: starts detectTransformGestures with TransformGestureHandler */
class TransformGestureCoroutine(
    private val scale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
) {
    suspend fun PointerInputScope.invoke() {
        detectTransformGestures(
            onGesture = TransformGestureHandler(scale, offsetX, offsetY)::invoke,
        )
    }
}
