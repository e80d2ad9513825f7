/*
 * Takes one string, which it ignores, and clears the playing flag, as the error and timeout
 * callbacks do.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

class ResetStateOnFailure(private val viewModel: VoiceViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.mutableState.update { sysState -> sysState.copy(isPlaying = false) }
    }
}
