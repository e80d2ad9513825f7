/*
 * Fills the play button with an icon and a label that both switch on uiState.value.isPlaying: the
 * stop icon and stop label while playing, and the play arrow and play label otherwise.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun PlayButtonContent(uiState: State<DetailUiState>) {
    // With a null contentDescription the icon is treated as decorative, and the label text carries
    // the meaning for accessibility.
    Icon(
        imageVector = if (uiState.value.isPlaying) Icons.Default.Stop else Icons.Default.PlayArrow,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
    )
    // This 8 dp gap is horizontal because the caller emits this content inside Button's row.
    Spacer(modifier = Modifier.width(8.dp))
    Text(
        text = if (uiState.value.isPlaying) "停止播放" else "播放介绍",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
}
