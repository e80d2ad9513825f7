package com.galvelin.mobile.ui.voice

import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.galvelin.mobile.ComposeLambdas

@Composable
internal fun OutlinedStopButtonContent(viewModel: VoiceViewModel) {
    // Stopping resets the whole state, not only playback.
    OutlinedButton(
        onClick = { viewModel.clearState() },
        content = { ComposeLambdas.outlinedStopButtonContent(this, currentComposer, 0) },
    )
}
