package com.galvelin.mobile.ui.detail

import com.galvelin.mobile.core.service.MountController
import locator.ServiceLocator

class GotoTargetCoroutine(
    private val info: ObjectDetailInfo,
    private val mountService: MountController,
    private val viewModel: ObjectDetailViewModel
) {
    /**
     * Re-reads the object by uuid because pointTo needs the catalog entry, not the display info.
     */
    suspend fun run() {
        val obj = ServiceLocator.objects().findById(info.uuid)

        if (obj == null) {
            viewModel.updateState { it.copy(isSlewing = false, toastMessage = "⚠️ 未找到目标") }
            return
        }

        val ok = mountService.pointTo(obj)
        // On success isSlewing stays set; the mount state collector clears it when slewing stops.
        if (ok) {
            viewModel.updateState { it.copy(toastMessage = "🎯 正在指向 ${info.name}...") }
        } else {
            viewModel.updateState { it.copy(isSlewing = false, toastMessage = "❌ Goto 失败") }
        }
    }
}
