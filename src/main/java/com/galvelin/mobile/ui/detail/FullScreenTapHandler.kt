package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Tap handler: resets scale to 1.0 and offsets to 0 when zoomed in, otherwise closes the fullscreen image */
class FullScreenTapHandler(
    private val scale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
    private val fullScreenBitmap: MutableState<Bitmap?>,
) {
    /**
     * A tap while zoomed in resets the zoom. A tap at 1x closes the viewer.
     */
    operator fun invoke(offset: Offset) {
        val currentScale = scale.value
        // The 1.01 threshold treats scales barely above 1 as unzoomed, so such a tap closes the
        // viewer.
        if (currentScale > 1.01f) {
            scale.value = 1f
            offsetX.value = 0f
            offsetY.value = 0f
        } else {
            fullScreenBitmap.value = null
        }
    }
}
