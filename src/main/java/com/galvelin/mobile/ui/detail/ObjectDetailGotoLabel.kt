/*
 * Draws the content of the go-to button row: a fixed target icon, a spacer, and a bold label. The
 * label is chosen from the live slewing flag and a horizon flag passed in at construction.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TripOrigin
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * `belowHorizon` is fixed when the object is built, while `isSlewing` is read from `State` at
 * composition, so only the slewing part follows live updates.
 */
class ObjectDetailGotoLabel(
    private val belowHorizon: Boolean,
    private val uiState: State<DetailUiState>,
) {

        @Composable
        operator fun invoke(scope: RowScope) {
            // The icon has no content description; the label text beside it carries the meaning.
            Icon(Icons.Default.TripOrigin, null, Modifier.size(24.dp))
            Spacer(Modifier.width(8.dp))
            Text(
                text = when {
                    // Slewing is checked first, so a target below the horizon that is being slewed
                    // shows "指向中..." rather than the horizon label.
                    uiState.value.isSlewing -> "指向中..."
                    belowHorizon -> "🌙 地平线下"
                    else -> "指向目标"
                },
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
