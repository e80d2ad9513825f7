/*
 * Supplies the contents of a stop button: an 18 dp stop icon, a 6 dp gap and the label "stop
 * playback".
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.StopIconRowContent() {
    Icon(
        imageVector = Icons.Filled.Stop,
        contentDescription = "停止",
        modifier = Modifier.size(18.dp),
    )
    // The 6 dp gap and the 18 dp icon match the replay row, so both buttons keep the same spacing.
    Spacer(Modifier.width(6.dp))
    Text("停止播放")
}
