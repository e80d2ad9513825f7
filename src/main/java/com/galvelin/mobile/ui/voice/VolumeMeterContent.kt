/*
 * Draws audioLevel as a row of 20 bars with a percentage label underneath. Each bar stands for a
 * 5-point step and lights once the level reaches that step. All lit bars share one color and
 * height, both taken from the overall level.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.VolumeMeterContent(
    uiState: State<VoiceUiState>
) {
    Column(
        modifier = Modifier.padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // Bar i (counting from 0) lights when audioLevel >= 5*(i+1). A level of 42 lights bars
            // 0 to 7 (thresholds 5 to 40), while a level below 5 lights none.
            repeat(20) { i ->
                val isActive = uiState.value.audioLevel >= (i + 1) * 5
                // Color depends on the whole level, not the bar: above 70 gives primary, above 30
                // up to 70 gives secondary, and lower levels give outline. Unlit bars use outline
                // at 30% alpha.
                val color = when {
                    isActive && uiState.value.audioLevel > 70 -> MaterialTheme.colorScheme.primary
                    isActive && uiState.value.audioLevel > 30 -> MaterialTheme.colorScheme.secondary
                    isActive -> MaterialTheme.colorScheme.outline
                    else -> MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
                }
                // Each lit bar is audioLevel/100 of the 24dp row, so 42 gives 0.42. Unlit bars
                // keep 15% height.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(
                            if (isActive) uiState.value.audioLevel / 100f else 0.15f
                        ),
                    shape = MaterialTheme.shapes.small,
                    color = color
                ) {}
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "音量: ${uiState.value.audioLevel}%",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
