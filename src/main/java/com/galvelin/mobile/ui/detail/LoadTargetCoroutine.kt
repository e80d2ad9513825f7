package com.galvelin.mobile.ui.detail

import locator.ServiceLocator

class LoadTargetCoroutine(
    private val viewModel: ObjectDetailViewModel,
    private val objectId: String
) {
    suspend fun run() {
            // Clears any earlier error so a retry does not keep showing the old message.
            viewModel.updateState { it.copy(isLoading = true, errorMessage = null) }

            try {
                val loc = ServiceLocator

                val obj = loc.objects().findById(objectId)

                if (obj != null) {
                    val info = viewModel.toDetailInfo(obj)
                    // Resets playback and tip fields so nothing from a previously shown object
                    // carries over.
                    viewModel.updateState {
                        it.copy(
                            objectInfo = info,
                            isLoading = false,
                            isPlaying = false,
                            aiTip = null,
                            isAiTipLoading = false
                        )
                    }

                    // Speech starts only after state holds the new object info.
                    viewModel.speakObject(obj)
                } else {
                    viewModel.updateState { it.copy(isLoading = false, errorMessage = "未找到目标: $objectId") }
                }
            } catch (e: Exception) {
                viewModel.updateState { it.copy(isLoading = false, errorMessage = "加载失败: ${e.message}") }
            }
    }
}
