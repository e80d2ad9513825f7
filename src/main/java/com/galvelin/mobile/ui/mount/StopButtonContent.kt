/*
 * Lays out the stop button's contents in a row: a larger 24 dp stop icon, an 8 dp gap and a bold
 * label.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.StopButtonContent(uiState: State<MountUiState>) {
    Icon(
        imageVector = Icons.Default.Stop,
        contentDescription = null,
        modifier = Modifier.size(24.dp)
    )
    Spacer(Modifier.width(8.dp))
    // While isSlewing is true, the label shows an hourglass and a prompt to tap to stop. Otherwise
    // it reads STOP.
    Text(
        text = if (uiState.value.isSlewing) "⏳ 正在移动 — 点击停止" else "STOP",
        fontWeight = FontWeight.Bold
    )
}
