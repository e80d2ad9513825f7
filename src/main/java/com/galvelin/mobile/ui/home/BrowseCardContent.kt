/*
 * Lays out one browse row as a horizontal strip: a stretching name column, a fixed-width type
 * column, a fixed-width magnitude column or a blank of the same width, and an optional marker at
 * the end. Everything shown comes from the single BrowseItem given at construction.
 */
package com.galvelin.mobile.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvelin.mobile.core.service.BrowseItem

/** Card content of the browse card: name, type, magnitude and a marker for objects below the horizon. */
internal class BrowseCardContent(private val item: BrowseItem) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Row gives the fixed-width columns their space first, and the weighted name gets whatever
        // width is left.
        Row(
            modifier              = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment     = Alignment.CenterVertically,
        ) {
            Text(
                text       = item.name,
                modifier   = Modifier.weight(1f),
                style      = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text     = item.objectType,
                modifier = Modifier.width(72.dp),
                style    = MaterialTheme.typography.bodySmall,
                color    = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            if (item.showMagnitude) {
                Text(
                    text     = "星等${item.magnitudeDisplay}",
                    modifier = Modifier.width(64.dp),
                    style    = MaterialTheme.typography.bodySmall,
                    color    = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                // The blank keeps the 64.dp slot when the magnitude is hidden, so the marker stays
                // in line with rows that do show a magnitude.
                Spacer(Modifier.width(64.dp))
            }
            // The marker has no fixed width, so on rows where it appears the weighted name column
            // is narrower than on rows without it.
            if (!item.aboveHorizon) {
                Text("🌙", style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
