/*
 * Supplies the contents of a replay button: an 18 dp refresh icon, a 6 dp gap and the label "play
 * again".
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As a RowScope extension, it can only be called inside a Row, such as a Material button's content
 * lambda, which lays the three children out horizontally.
 */
@Composable
internal fun RowScope.RefreshIconRowContent() {
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = "重放",
        modifier = Modifier.size(18.dp),
    )
    Spacer(Modifier.width(6.dp))
    Text("重新播放")
}
