package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

/**
 * The text argument is ignored; dismissing only clears isPlaying, and toastMessage is left as it
 * was.
 */
class ToastDismissHandler(private val owner: VoiceViewModel) : (String) -> Unit {

    override fun invoke(text: String) {
        owner.mutableState.update { state ->
            state.copy(isPlaying = false)
        }
    }
}
