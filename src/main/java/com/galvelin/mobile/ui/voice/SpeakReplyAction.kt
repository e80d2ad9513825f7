/*
 * Suspend action that speaks a reply through the text-to-speech engine and clears the playing flag
 * on completion or error.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.CoroutineScope

class SpeakReplyAction(
    private val viewModel: VoiceViewModel,
    private val reply: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The utterance id comes from the text's hash, so identical replies share one id.
        viewModel.ttsEngine.speak(reply,
            "ai_${reply.hashCode()}",
            ResetStateAfterSpeak(viewModel),
            ResetStateOnError(viewModel))
    }
}
