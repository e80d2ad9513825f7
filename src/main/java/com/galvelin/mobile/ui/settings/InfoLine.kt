/*
 * Draws a label and its value side by side in one row, with the label muted in onSurfaceVariant
 * and the value in the default colour.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One "label: value" line of the About card. */
@Composable
fun InfoLine(label: String, value: String) {
    Row(Modifier.padding(vertical = 2.dp)) {
        // The full-width colon is appended to the label, and no spacer separates the two Texts.
        Text("$label：", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodySmall)
    }
}
