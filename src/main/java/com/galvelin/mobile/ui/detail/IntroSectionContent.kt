/*
 * Renders the object's introduction: a heading, the description from info, and a full-width button
 * that toggles spoken playback. The click action comes from TogglePlayClickHandler, which writes
 * isPlaying into the view model's state. The button's colour and its content both read
 * uiState.value.isPlaying, so once playback starts the button turns to the error colour and shows
 * the stop label.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun IntroSection(
    info: ObjectDetailInfo,
    viewModel: ObjectDetailViewModel,
    uiState: State<DetailUiState>,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            "天体介绍",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            info.description,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // A new click lambda is built on every recomposition, and it reads the view model's state
        // only when tapped.
        Button(
            onClick = TogglePlayClickHandler(viewModel),
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (uiState.value.isPlaying)
                    MaterialTheme.colorScheme.error
                else
                    MaterialTheme.colorScheme.primary,
            ),
        ) {
            // Button content sits in a row, so the icon and label below lay out side by side.
            PlayButtonContent(uiState)
        }
    }
}
