/*
 * Lays out the park button's contents in a row: an 18 dp parking icon, a 6 dp gap and a label that
 * reflects what the mount supports and whether it is parked.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalParking
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.ParkButtonContent(uiState: State<MountUiState>) {
    Icon(
        imageVector = Icons.Default.LocalParking,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(Modifier.width(6.dp))
    // The unsupported label appears only when the mount can neither park nor unpark. Otherwise
    // isAtPark picks the text, so canPark=false, canUnpark=true and isAtPark=true gives 解除停放.
    Text(
        text = if (!uiState.value.canPark && !uiState.value.canUnpark) "停放 (不支持)"
        else if (uiState.value.isAtPark) "解除停放" else "停放",
        style = MaterialTheme.typography.labelMedium
    )
}
