/*
 * Switches the mount between parked and unparked, and only posts a status message when no
 * connection is established.
 */
package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.core.service.ConnectionState
import kotlinx.coroutines.flow.update

class ParkToggleAction(private val viewModel: MountControlViewModel) {
    suspend operator fun invoke() {
        // State is read once, so the connection check and the park decision come from the same
        // snapshot.
        val st = viewModel.mountService.state.value
        val isConnected = st.connectionState == ConnectionState.CONNECTED
            if (!isConnected) {
                viewModel.mutableState.update { it.copy(statusMessage = "⚠️ 请先连接赤道仪") }; return
            }
            // Park unless the mount reports it is already parked; otherwise unpark
            if (st.capabilities["atPark"] != true) {
                // A missing or non-boolean atPark entry counts as not parked, so this branch
                // parks.
                viewModel.mountService.park()
                viewModel.mutableState.update { it.copy(statusMessage = "🅿 停放中") }
            } else {
                viewModel.mountService.unpark()
                viewModel.mutableState.update { it.copy(statusMessage = "🔓 解除停放") }
            }
    }
}
