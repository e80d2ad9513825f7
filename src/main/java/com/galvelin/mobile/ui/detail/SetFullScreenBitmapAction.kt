/*
 * Stores the given DSS bitmap in a Compose MutableState when invoked, so composables reading
 * fullScreenBitmap recompose with it.
 */
package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState

private class SetFullScreenBitmapAction(
    private val dssBitmap: Bitmap,
    private val fullScreenBitmap: MutableState<Bitmap?>
) : () -> Unit {
    override fun invoke() {
        fullScreenBitmap.value = dssBitmap
    }
}
