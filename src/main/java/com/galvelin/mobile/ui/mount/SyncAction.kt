/*
 * Raises isSyncing, waits for mountService.syncToTarget(), then lowers the flag and writes a
 * result message.
 */
package com.galvelin.mobile.ui.mount

import kotlinx.coroutines.flow.update

class SyncAction(
    private val viewModel: MountControlViewModel
) {
    suspend operator fun invoke() {
        viewModel.mutableState.update { it.copy(
            isSyncing = true
        ) }
        // isSyncing is cleared on every path. A false result adds the service's own statusMessage
        // to the failure text, and an exception writes its message instead.
        try {
            val result = viewModel.mountService.syncToTarget()
            viewModel.mutableState.update { it.copy(
                isSyncing = false,
                statusMessage = if (result) "✅ 同步完成，后续 Goto 将以此校准为准"
                else "❌ 同步失败：${viewModel.mountService.state.value.statusMessage}"
            ) }
        } catch (e: Exception) {
            viewModel.mutableState.update { it.copy(
                isSyncing = false,
                statusMessage = "❌ 同步异常：${e.message}"
            ) }
        }
    }
}
