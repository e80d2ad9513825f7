/*
 * Applies one transform-gesture step to the shared zoom and pan states.
 */
package com.galvelin.mobile.ui.skychart

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ZoomPanGestureLambda(
    private val zoom: MutableState<Float>,
    private val panRa: MutableState<Double>,
    private val panDec: MutableState<Double>,
) : (Offset, Offset, Float, Float) -> Unit {
    override fun invoke(centroid: Offset, pan: Offset, zoomChange: Float, rotation: Float) {
        // The zoom is clamped first, so the pan below is scaled by the new zoom.
        zoom.value = (zoom.value * zoomChange).coerceIn(0.08f, 12f)
        // The pan shift is the drag times 0.12, divided by zoom. For example, at zoom 2 a 100 px
        // rightward drag lowers RA by 6, while a downward drag raises Dec.
        panRa.value = panRa.value - pan.x * 0.12 / zoom.value
        panDec.value = panDec.value + pan.y * 0.12 / zoom.value
    }
}
