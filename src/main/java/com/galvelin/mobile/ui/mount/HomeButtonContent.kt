/*
 * Lays out the home button's contents in a row: an 18 dp home icon, a 6 dp gap and a label.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.HomeButtonContent(uiState: State<MountUiState>) {
    // The label beside the icon names the action, so the icon carries no content description.
    Icon(
        imageVector = Icons.Default.Home,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(6.dp))
    // When canFindHome is false, the same label gets the 不支持 suffix; only the text changes here.
    Text(
        text = if (uiState.value.canFindHome) "归零" else "归零 (不支持)",
        style = MaterialTheme.typography.labelMedium
    )
}
