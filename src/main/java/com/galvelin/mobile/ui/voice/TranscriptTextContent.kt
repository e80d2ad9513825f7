/*
 * Renders the view model's lastCommand as one padded, medium-weight line in the onPrimaryContainer
 * color, read from uiState on each recomposition.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun TranscriptTextContent(
    uiState: State<VoiceUiState>
) {
    // Text is shown as is; an empty lastCommand still takes up its 12dp padding.
    Text(
        modifier = Modifier.padding(12.dp),
        text = uiState.value.lastCommand,
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyMedium
    )
}
