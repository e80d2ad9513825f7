package com.galvelin.mobile.ui.detail

class ShowAiTipCoroutine(
    private val viewModel: ObjectDetailViewModel,
    private val tip: String
) {
    /**
     * Utterance id derives from the tip text, so identical tips share an id.
     */
    fun run() {
        viewModel.ttsEngine.speak(
            text = tip,
            utteranceId = "ai_tip_${tip.hashCode()}",
            onMouthState = {
                viewModel.updateState { it.copy(isAiTipPlaying = false) }
            },
            onDone = { _ ->
                viewModel.updateState { it.copy(isAiTipPlaying = false) }
            }
        )
    }
}
