/*
 * Sends the mount to its zero position when connected; otherwise it only posts a status message
 * asking to connect first.
 */
package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.core.service.ConnectionState
import kotlinx.coroutines.flow.update

class ReturnToZeroAction(private val viewModel: MountControlViewModel) {
    suspend operator fun invoke() {
        val isConnected = viewModel.mountService.state.value.connectionState == ConnectionState.CONNECTED
            if (!isConnected) {
                viewModel.mutableState.update { it.copy(statusMessage = "⚠️ 请先连接赤道仪") }; return
            }
            // The status text is posted as soon as this service call returns.
            viewModel.mountService.returnToZero()
            viewModel.mutableState.update { it.copy(statusMessage = "🏠 返回零位") }
    }
}
