/*
 * Draws the large filled microphone icon, tinted with the theme's onPrimary colour.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun MicIconContent() {
    // The 56 dp size and onPrimary tint suit placement on a primary-coloured surface; the content
    // description means "voice".
    Icon(
        imageVector = Icons.Filled.Mic,
        contentDescription = "语音",
        modifier = Modifier.size(56.dp),
        tint = MaterialTheme.colorScheme.onPrimary,
    )
}
