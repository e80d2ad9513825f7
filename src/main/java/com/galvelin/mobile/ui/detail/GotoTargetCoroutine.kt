/*
 * Resolves the target by uuid, asks the mount to point at it, and reports each outcome as a toast.
 */
package com.galvelin.mobile.ui.detail

import com.galvelin.mobile.core.service.MountController
import container.AppContainer
import kotlinx.coroutines.flow.update

class GotoTargetCoroutine(
    private val info: ObjectDetailInfo,
    private val mountService: MountController,
    private val viewModel: ObjectDetailViewModel
) {
    suspend fun run() {
        val obj = AppContainer.astroObjectService.getObjectDetail(info.uuid)

        // With no object, isSlewing is cleared and the mount is never asked.
        if (obj == null) {
            viewModel._uiState.update { it.copy(isSlewing = false, toastMessage = "⚠️ 未找到目标") }
            return
        }

        val ok = mountService.pointTo(obj)
        // Success leaves isSlewing untouched; the kind 0 mount state collector clears it once
        // slewing stops.
        if (ok) {
            viewModel._uiState.update { it.copy(toastMessage = "🎯 正在指向 ${info.name}...") }
        } else {
            viewModel._uiState.update { it.copy(isSlewing = false, toastMessage = "❌ Goto 失败") }
        }
    }
}
