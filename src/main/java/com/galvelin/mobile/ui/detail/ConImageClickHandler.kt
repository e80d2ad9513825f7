package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

/** Click handler for constellation image - sets fullscreen bitmap */
class ConImageClickHandler(
    private val conBitmap: Bitmap,
    private val fullScreenBitmap: MutableState<Bitmap?>,
) {
    /**
     * Publishes the constellation bitmap so the fullscreen viewer opens with it.
     */
    operator fun invoke() {
        fullScreenBitmap.value = conBitmap
    }
}
