package com.galvelin.mobile.ui.voice

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReplaySpeechAction(private val viewModel: VoiceViewModel) : () -> Unit {
    override fun invoke() {
        val currentState = viewModel.mutableState.value
        // If either the text or the UUID is null, nothing is replayed and isPlaying is left
        // unchanged.
        val requestText = currentState.lastPlayedText ?: return
        val requestUuid = viewModel.mutableState.value.lastPlayedUuid ?: return
        // Retry until compareAndSet succeeds, so an update made between the read and the write is
        // kept rather than overwritten.
        do {
            val state = viewModel.mutableState
            val value = state.value
        } while (!state.compareAndSet(value, value.copy(isPlaying = true)))
        // Runs off the main thread and is tied to viewModelScope.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            ReplaySpeechCoroutine(viewModel, requestText, requestUuid).run()
        }
    }
}
