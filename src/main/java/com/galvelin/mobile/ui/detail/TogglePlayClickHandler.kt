/*
 * Builds the introduction button's click action. It reads and writes the view model's _uiState
 * directly and does nothing while objectInfo is null.
 */
package com.galvelin.mobile.ui.detail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Stops the running introduction, or reads the object's name and description aloud.
internal fun TogglePlayClickHandler(viewModel: ObjectDetailViewModel): () -> Unit = {
    val uiStateFlow = viewModel._uiState
    val info = uiStateFlow.value.objectInfo
    if (info != null) {
        if (uiStateFlow.value.isPlaying) {
            viewModel.ttsEngine.stop()
            uiStateFlow.update { it.copy(isPlaying = false) }
        } else {
            val text = buildString {
                append(info.name)
                append("。")
                append(info.description)
            }
            // isPlaying is set before speech starts, so a second tap takes the stop branch.
            uiStateFlow.update { it.copy(isPlaying = true) }
            // Speech runs in viewModelScope on the IO dispatcher.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                SpeakObjectCoroutine(viewModel, text, info).run()
            }
        }
    }
}
