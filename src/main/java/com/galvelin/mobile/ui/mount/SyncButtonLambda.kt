/*
 * Composable content for the sync button, laid out in a Row. While isSyncing is true it shows an
 * 18dp spinner in the onPrimary color with a syncing label. Otherwise it shows the sync icon and a
 * bold label naming displayName.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.SyncButtonLambda(
    isSyncing: Boolean,
    displayName: String,
) {
    if (isSyncing) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp
        )
        // Both branches keep the same 8dp gap before the text, so only the leading element and the
        // label change.
        Spacer(Modifier.width(8.dp))
        Text("同步中...")
    } else {
        // The null content description marks the icon as decorative, leaving the text to describe
        // the button.
        Icon(Icons.Default.Sync, null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        // For example, a displayName of "M42" reads "Sync 到 M42".
        Text("Sync 到 $displayName", fontWeight = FontWeight.Bold)
    }
}
