package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.flow.update

class ReplaySpeechCoroutine(
    private val viewModel: VoiceViewModel,
    private val text: String,
    private val uuid: String
) {
    suspend fun run() {
        // Both callbacks clear isPlaying, so the flag resets whether playback finishes or fails,
        // and stays set only while this utterance runs.
        viewModel.ttsEngine.speak(
            text = text,
            utteranceId = uuid,
            onFinished = { viewModel.mutableState.update { s -> s.copy(isPlaying = false) } },
            onError = { viewModel.mutableState.update { s -> s.copy(isPlaying = false) } }
        )
    }
}
