/*
 * Draws the content of the advice playback button. It shows an icon and a bold label that both
 * switch on `isAiTipPlaying`: Stop with "停止" while speech plays, PlayArrow with "观测建议" otherwise.
 * The flag is read from `State` during composition, so both parts flip together when playback
 * starts or ends.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class ObjectDetailObserveIcon(
    private val uiState: State<DetailUiState>,
) {

        @Composable
        operator fun invoke(scope: RowScope) {
            // Icon and label test the same flag within one composition, so they switch together;
            // the icon's null content description leaves the label to describe the action.
            Icon(
                imageVector = if (uiState.value.isAiTipPlaying) Icons.Default.Stop else Icons.Default.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = if (uiState.value.isAiTipPlaying) "停止" else "观测建议",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
