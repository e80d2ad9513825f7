/*
 * Shows the bitmap held in a shared MutableState on a black full-screen box, drawn with scale and
 * offsets taken from three remembered states. Both pointerInput handlers receive those same state
 * holders. The image's graphicsLayer reads them on every recomposition, so any value a handler
 * writes resizes or moves the picture.
 */
package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale

/**
 * 全屏图片查看器
 *
 * 黑色背景，支持双指缩放与平移
 */
@Composable
fun FullScreenImageViewer(
    fullScreenBitmap: MutableState<Bitmap?>
) {
    // Starts at identity: scale 1 and zero offsets show the bitmap exactly as ContentScale.Fit
    // lays it out. Remember keeps these values across recompositions.
    val scale = remember { mutableStateOf(1f) }
    val offsetX = remember { mutableStateOf(0f) }
    val offsetY = remember { mutableStateOf(0f) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .pointerInput(Unit) {
                TransformGestureCoroutine(scale, offsetX, offsetY).run { invoke() }
            }
            .pointerInput(Unit) {
                // This handler also gets fullScreenBitmap, so it is the only one that can reach
                // the shown bitmap. Both handlers are keyed on Unit, so recomposition does not
                // restart them.
                TapGestureCoroutine(scale, offsetX, offsetY, fullScreenBitmap).run { invoke() }
            },
        contentAlignment = Alignment.Center
    ) {
        // A null bitmap draws nothing, leaving only the black box.
        fullScreenBitmap.value?.let { bitmap ->
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "全屏查看（双指缩放）",
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer(
                        scaleX = scale.value,
                        scaleY = scale.value,
                        translationX = offsetX.value,
                        translationY = offsetY.value
                    ),
                contentScale = ContentScale.Fit
            )
        }
    }
}
