/*
 * Fetches advice text for a target and sets the loading flag around the request. A non-null result
 * goes into the view model's speechCache under cacheKey.
 */
package com.galvelin.mobile.ui.detail

import kotlinx.coroutines.flow.update
import model.Target

class LoadAiTipCoroutine(
    private val viewModel: ObjectDetailViewModel,
    private val obj: Target,
    private val cacheKey: String
) {
    suspend fun run() {
            viewModel._uiState.update { it.copy(isAiTipLoading = true) }

            val tip = viewModel.aiAssistant.fetchAdvice(
                obj.name,
                obj.raHours,
                obj.sizeArcmax,
                obj.decDegrees,
                obj.azimuth,
                obj.description
            )

            // A null tip only clears the loading flag. Any earlier aiTip stays in place and
            // nothing is cached.
            if (tip != null) {
                viewModel.speechCache[cacheKey] = tip
                viewModel._uiState.update { it.copy(aiTip = tip, isAiTipLoading = false) }
            } else {
                viewModel._uiState.update { it.copy(isAiTipLoading = false) }
            }
    }
}
