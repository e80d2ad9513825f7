package com.galvelin.mobile.ui.voice

import com.galvelin.mobile.core.service.IntentResult
import com.galvelin.mobile.service.VoiceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Asks the AI assistant to classify the text off the main thread and
 * hands the result to the view model, or shows an error state if there is none.
 */
class RequestAiReplyCoroutine(
    private val viewModel: VoiceViewModel,
    private val text: String
) {
    suspend fun run() {
        // The classification runs on the IO dispatcher so a slow call does not block the caller's
        // thread. A null result is treated as no reply from the assistant.
        val result: IntentResult? = withContext(Dispatchers.IO) { viewModel.aiAssistant.classifyIntent(text) }
        if (result != null) {
            viewModel.handleIntent(result)
        } else {
            // Without a result there is no intent to handle, so the state switches to ERROR with
            // messages the user can act on.
            viewModel.mutableState.update {
                it.copy(
                    voiceState = VoiceState.ERROR,
                    lastCommand = "❌ AI 无响应",
                    toastMessage = "⚠️ AI 服务不可用，请重试"
                )
            }
        }
    }
}
