/*
 * Callback taking one unused string argument; its only effect is resetting the playing flag to
 * false.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

class ResetStateOnTimeout(private val viewModel: VoiceViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.mutableState.update { sysState -> sysState.copy(isPlaying = false) }
    }
}
