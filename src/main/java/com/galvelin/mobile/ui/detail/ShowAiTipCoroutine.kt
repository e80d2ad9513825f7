/*
 * Speaks the tip and clears isAiTipPlaying when speech finishes or fails, without ever setting the
 * flag itself.
 */
package com.galvelin.mobile.ui.detail

import kotlinx.coroutines.flow.update

class ShowAiTipCoroutine(
    private val viewModel: ObjectDetailViewModel,
    private val tip: String
) {
    suspend fun run() {
        viewModel.ttsEngine.speak(
            text = tip,
            utteranceId = "ai_tip_${tip.hashCode()}",
            onFinished = {
                viewModel._uiState.update { it.copy(isAiTipPlaying = false) }
            },
            onError = { _ ->
                viewModel._uiState.update { it.copy(isAiTipPlaying = false) }
            }
        )
    }
}
