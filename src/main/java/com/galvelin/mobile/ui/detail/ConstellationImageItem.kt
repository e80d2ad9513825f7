/*
 * Shows a constellation bitmap as a full-width square image. Tapping it writes that bitmap into
 * the shared fullScreenBitmap state, which ClearFullScreenAction and FullScreenTapHandler later
 * set back to null.
 */
package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale

@Composable
fun ConstellationImageItem(
    conBitmap: Bitmap,
    fullScreenBitmap: MutableState<Bitmap?>,
) {
    // A new ConImageClickHandler is built on each recomposition, and its invoke is passed as the
    // click lambda, so a tap always stores the bitmap from the latest composition.
    Image(
        bitmap = conBitmap.asImageBitmap(),
        contentDescription = "星座图",
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clickable(onClick = ConImageClickHandler(conBitmap, fullScreenBitmap)::invoke),
        contentScale = ContentScale.FillWidth,
    )
}
