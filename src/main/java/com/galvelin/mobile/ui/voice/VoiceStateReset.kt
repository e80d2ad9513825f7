/*
 * Acts as a no-argument callback that clears isPlaying in the view model's UI state.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

class VoiceStateReset(private val owner: VoiceViewModel) : () -> Unit {

    override fun invoke() {
        // All other state fields keep their current values.
        owner.mutableState.update { state ->
            state.copy(isPlaying = false)
        }
    }
}
