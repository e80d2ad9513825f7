/*
 * Starts a slew to the loaded object. It returns silently when there is no object info, and posts
 * a toast when the mount is not connected. Otherwise it sets isSlewing, launches the goto
 * coroutine on IO, and starts a mount-state observer in the main view model scope.
 */
package com.galvelin.mobile.ui.detail

import androidx.lifecycle.viewModelScope
import com.galvelin.mobile.core.service.ConnectionState
import container.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 导航到目标（需已连接赤道仪）
 */
internal fun GotoTargetAction(
    viewModel: ObjectDetailViewModel
) {

    val info = viewModel._uiState.value.objectInfo ?: return
    val mount = AppContainer.mountController

    if (mount.state.value.connectionState != ConnectionState.CONNECTED) {
        viewModel._uiState.update { 
            it.copy(toastMessage = "⚠️ 请先在「控制」页面连接赤道仪") 
        }
        return
    }

    viewModel._uiState.update { it.copy(isSlewing = true) }

    viewModel.viewModelScope.launch(Dispatchers.IO) {
        GotoTargetCoroutine(info, mount, viewModel).run()
    }

    // 监听赤道仪状态
    viewModel.viewModelScope.launch {
        ObserveMountStateCoroutine(mount, viewModel).run()
    }
}
