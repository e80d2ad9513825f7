/*
 * String-taking callback, used as the reply speech error handler, that ignores its argument and
 * clears the playing flag.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

class ResetStateOnError(private val viewModel: VoiceViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.mutableState.update { sysState -> sysState.copy(isPlaying = false) }
    }
}
