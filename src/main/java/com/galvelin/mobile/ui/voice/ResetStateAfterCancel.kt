/*
 * No-argument callback that sets the playing flag to false in the view model's state flow.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

class ResetStateAfterCancel(private val viewModel: VoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.mutableState.update { it.copy(isPlaying = false) }
    }
}
