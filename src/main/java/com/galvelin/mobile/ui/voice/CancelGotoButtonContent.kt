package com.galvelin.mobile.ui.voice

import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.galvelin.mobile.ComposeLambdas

@Composable
internal fun CancelGotoButtonContent(viewModel: VoiceViewModel) {
    // Cancelling clears only the pending goto (clearState); playback is left alone.
    OutlinedButton(
        onClick = { viewModel.clearState() },
        content = { ComposeLambdas.cancelButtonText(this, currentComposer, 0) },
    )
}
