/*
 * Draws fixed bold title text in the theme's medium title style and primary color, padded 16dp
 * horizontally and 10dp vertically, with no parameters or state.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun MountTitleComposable() {
    Text(
        "赤道仪控制",
        fontWeight = FontWeight.Bold,
        style      = MaterialTheme.typography.titleMedium,
        color      = MaterialTheme.colorScheme.primary,
        modifier   = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
    )
}
