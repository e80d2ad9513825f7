package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Tap gesture coroutine handler: starts detectTapGestures with FullScreenTapHandler */
class TapGestureCoroutine(
    private val scale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
    private val fullScreenBitmap: MutableState<Bitmap?>,
) {
    /**
     * Only single taps are detected here. Long press and double tap are not handled.
     */
    suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = FullScreenTapHandler(scale, offsetX, offsetY, fullScreenBitmap)::invoke,
        )
    }
}
