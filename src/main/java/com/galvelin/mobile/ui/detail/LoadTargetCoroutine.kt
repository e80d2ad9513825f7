/*
 * Loads the object for objectId, turns it into detail info for the UI state, then starts speaking
 * it. A missing object or a thrown exception becomes errorMessage text instead.
 */
package com.galvelin.mobile.ui.detail

import container.AppContainer
import kotlinx.coroutines.flow.update

class LoadTargetCoroutine(
    private val viewModel: ObjectDetailViewModel,
    private val objectId: String
) {
    suspend fun run() {
            // errorMessage is cleared first, so a retry does not keep showing the previous
            // failure.
            viewModel._uiState.update { it.copy(isLoading = true, errorMessage = null) }

            try {
                val obj = AppContainer.astroObjectService.getObjectDetail(objectId)

                if (obj != null) {
                    val info = viewModel.toDetailInfo(obj)
                    // Playback and AI tip fields are reset, so state from a previously shown
                    // object does not carry over.
                    viewModel._uiState.update {
                        it.copy(
                            objectInfo = info,
                            isLoading = false,
                            isPlaying = false,
                            aiTip = null,
                            isAiTipLoading = false
                        )
                    }

                    viewModel.speakObject(obj)
                } else {
                    viewModel._uiState.update { it.copy(isLoading = false, errorMessage = "未找到目标: $objectId") }
                }
            } catch (e: Exception) {
                viewModel._uiState.update { it.copy(isLoading = false, errorMessage = "加载失败: ${e.message}") }
            }
    }
}
