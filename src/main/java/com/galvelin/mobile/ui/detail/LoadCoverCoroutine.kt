package com.galvelin.mobile.ui.detail

import catalog.RawObjectInfo

class LoadCoverCoroutine(
    private val viewModel: ObjectDetailViewModel,
    private val obj: RawObjectInfo,
    private val cacheKey: String
) {
    /**
     * Loading flag is always cleared on both outcomes; only a non-null tip is cached under
     * cacheKey.
     */
    suspend fun run() {
            viewModel.updateState { it.copy(isAiTipLoading = true) }

            val tip = viewModel.adviceService.fetchAdvice(
                obj.name,
                obj.raHours,
                obj.sizeArcMax,
                obj.decDegrees,
                obj.azimuth,
                obj.description
            )

            if (tip != null) {
                // Cache is written before state so a later lookup by cacheKey finds the tip
                // already shown.
                viewModel.speechCache[cacheKey] = tip
                viewModel.updateState { it.copy(aiTip = tip, isAiTipLoading = false) }
            } else {
                viewModel.updateState { it.copy(isAiTipLoading = false) }
            }
    }
}
