package com.galvelin.mobile.ui.detail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Click handler that starts or stops reading the AI tip aloud; does nothing while no tip exists.
 */
class ObjectDetailObserveToggle(
    private val viewModel: ObjectDetailViewModel,
) : () -> Unit {

        override fun invoke() {
            val state = viewModel._uiState
            val tip = state.value.aiTip ?: return
            if (state.value.isAiTipPlaying) {
                viewModel.ttsEngine.stop()
                state.update { it.copy(isAiTipPlaying = false) }
            } else {
                state.update { it.copy(isAiTipPlaying = true) }
                // Speaking runs off the main thread; speak returns once playback has started, so
                // the flag is cleared by its finished/error callbacks.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    ShowAiTipCoroutine(viewModel, tip).run()
                }
            }
        }
    }
