/*
 * Stops text-to-speech playback and clears the isPlaying flag in the view model state.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

fun StopPlaybackAction(viewModel: VoiceViewModel) {
    viewModel.ttsEngine.stop()
    viewModel.mutableState.update { it.copy(isPlaying = false) }
}
