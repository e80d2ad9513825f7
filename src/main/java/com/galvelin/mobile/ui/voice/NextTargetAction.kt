/*
 * Suspend action that picks the recommendation after the currently matched target, slews the mount
 * to it when connected, and reports the choice in a toast.
 */
package com.galvelin.mobile.ui.voice

import com.galvelin.mobile.core.service.ConnectionState
import com.galvelin.mobile.core.service.buildVeiRecommendations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class NextTargetAction(
    private val viewModel: VoiceViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val recs = buildVeiRecommendations(viewModel.targetCatalog)
        val currentName = viewModel.mountController.state.value.matchedTarget?.name
        // Matching is by name, so a null current name or one missing from the list gives -1.
        // Example: with three recommendations and the current one at index 2, the result wraps to
        // index 0.
        val idx = recs.indexOfFirst { it.name == currentName }
        // Advance past the current target, wrapping to the first one when at the end or not found
        val next = when {
            idx >= 0 && idx + 1 < recs.size -> recs[idx + 1]
            recs.isNotEmpty() -> recs.first()
            else -> null
        }
        // When the mount is disconnected no command is sent, yet the toast still names the chosen
        // target.
        if (next != null && viewModel.mountController.state.value.connectionState == ConnectionState.CONNECTED) {
            viewModel.mountController.pointTo(next)
        }
        viewModel.mutableState.update {
            it.copy(toastMessage = "⏭ 下一个: ${next?.name ?: "无"}")
        }
    }
}
