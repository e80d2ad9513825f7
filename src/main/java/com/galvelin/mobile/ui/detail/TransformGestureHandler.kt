/*
 * Applies each pinch and pan event to the shared scale and offset states.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.ranges.coerceIn

/** Transform gesture handler: updates scale, offsetX, offsetY */
class TransformGestureHandler(
    private val scale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
) {
    operator fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        val oldScale = scale.value
        // Zoom multiplies the current scale and is clamped to 1 to 5. For example, scale 4 with
        // zoom 1.5 gives 6, which is stored as 5.
        val newScale = (oldScale * zoom).coerceIn(1f, 5f)
        scale.value = newScale
        if (newScale > 1f) {
            offsetX.value = offsetX.value + pan.x
            offsetY.value = offsetY.value + pan.y
        } else {
            // At the 1x floor the offsets reset to zero, so the image is recentred. The centroid
            // and rotation arguments are unused.
            offsetX.value = 0f
            offsetY.value = 0f
        }
    }
}
