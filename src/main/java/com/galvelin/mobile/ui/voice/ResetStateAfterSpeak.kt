/*
 * No-argument callback, passed to speak by the reply action, that sets the playing flag to false.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

class ResetStateAfterSpeak(private val viewModel: VoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.mutableState.update { it.copy(isPlaying = false) }
    }
}
