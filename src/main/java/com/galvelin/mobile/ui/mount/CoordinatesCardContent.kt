/*
 * Renders the coordinates card body: a title, then RA and Dec lines when the state holds a
 * position, otherwise a hint chosen by the connection state.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.CoordinatesCardContent(uiState: State<MountUiState>) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
        Text("当前坐标", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        // When this is null, the else branch shows a hint instead of RA and Dec.
        val radec = uiState.value.currentRaDec
        if (radec != null) {
            DetailLine("RA", radec.raString())
            DetailLine("Dec", radec.decString())
        } else {
            // With no coordinates, a CONNECTED mount shows the waiting text, and every other
            // connection state shows the prompt to connect first.
            Text(
                text = if (uiState.value.connectionState == MountConnectionState.CONNECTED) "正在获取坐标..." else "连接赤道仪后显示坐标",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
