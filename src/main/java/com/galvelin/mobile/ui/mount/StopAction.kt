package com.galvelin.mobile.ui.mount

import kotlinx.coroutines.flow.update

/**
 * Waits for mountService.stop(), then sets the stopped status message; if stop throws, the message
 * is left unchanged.
 */
class StopAction(
    private val viewModel: MountControlViewModel
) {
    suspend operator fun invoke() {
        viewModel.mountService.stop()
        viewModel.mutableState.update { it.copy(statusMessage = "⏹ 已停止") }
    }
}
