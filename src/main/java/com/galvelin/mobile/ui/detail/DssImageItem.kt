/*
 * Renders the DSS sky image inside a column, or a placeholder whenever the bitmap is null. When
 * the bitmap is present, the image is full-width and square with a caption below it. Tapping it
 * stores the bitmap in the same fullScreenBitmap state that the constellation image writes.
 */
package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/**
 * Declared on ColumnScope, so it can only be called inside a Column, where the image and caption
 * stack vertically.
 */
@Composable
fun ColumnScope.DssImageItem(dssBitmap: Bitmap?, fullScreenBitmap: MutableState<Bitmap?>) {
    // A null bitmap shows the placeholder. A later recomposition with a non-null bitmap replaces
    // it with the image.
    if (dssBitmap != null) {
        Image(
            bitmap = dssBitmap.asImageBitmap(),
            contentDescription = "DSS 天体图片",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clickable { fullScreenBitmap.value = dssBitmap },
            contentScale = ContentScale.FillWidth,
        )
        // The caption appears only with the image and is dimmed to 60% alpha of onSurfaceVariant.
        Text(
            "图像来源：Digitized Sky Survey（DSS），STScI/MAST",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
            modifier = Modifier.padding(start = 4.dp, top = 8.dp, end = 4.dp),
        )
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("🔭", style = MaterialTheme.typography.headlineSmall)
            Text("下载中...", style = MaterialTheme.typography.labelSmall)
        }
    }
}
