/*
 * Renders the bold "voice control" heading in the primary colour, using titleMedium and padded 16
 * dp horizontally and 10 dp vertically.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun VoiceTitleText() {
    // The explicit color and fontWeight override whatever the titleMedium style sets for them.
    Text(
        text = "语音控制",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
}
