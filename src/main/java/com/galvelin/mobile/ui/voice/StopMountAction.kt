/*
 * Suspend action that sends stop to the mount controller and then posts a toast, with no
 * connection check and no speech.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class StopMountAction(
    private val viewModel: VoiceViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mountController.stop()
        viewModel.mutableState.update { it.copy(toastMessage = "⏹ 已停止") }
    }
}
