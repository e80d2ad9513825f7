/*
 * Draws the settings heading with 16 dp of horizontal and 10 dp of vertical padding, in the
 * theme's primary colour.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun SettingsTitleComposable() {
    // The explicit fontWeight and color take priority over the matching values in the titleMedium
    // style.
    Text(
        text = "设置",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.primary
    )
}
