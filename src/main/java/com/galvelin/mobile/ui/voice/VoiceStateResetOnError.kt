package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

/**
 * Clears isPlaying when speech fails; the error text is ignored, and toastMessage is left as it
 * was.
 */
class VoiceStateResetOnError(private val owner: VoiceViewModel) : (String) -> Unit {

    override fun invoke(text: String) {
        owner.mutableState.update { state ->
            state.copy(isPlaying = false)
        }
    }
}
