package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

/**
 * Clear fullscreen bitmap action - resets fullscreen image state.
 */
class ClearFullScreenAction(
    private val fullScreenBitmap: MutableState<Bitmap?>,
) {
    /**
     * A null value closes the fullscreen image.
     */
    operator fun invoke() {
        fullScreenBitmap.value = null
    }
}
