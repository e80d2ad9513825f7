/*
 * Toggles the mount connection by reloading settings, then disconnecting or connecting on an IO
 * coroutine in the view model scope.
 */
package com.galvelin.mobile.ui.mount

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConnectionToggleHandler(
    private val viewModel: MountControlViewModel
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        viewModel.loadSettings()
        // The checked argument is ignored: only a CONNECTED state leads to a disconnect, and any
        // other state starts a connect.
        if (viewModel.state.value.connectionState == MountConnectionState.CONNECTED) {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                DisconnectAction(viewModel)()
            }
        } else {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.connect()
            }
        }
    }
}
