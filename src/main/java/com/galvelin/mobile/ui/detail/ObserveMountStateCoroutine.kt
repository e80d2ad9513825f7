/*
 * Feeds every mount state emission to a kind 0 MountStatusCollector bound to this view model.
 */
package com.galvelin.mobile.ui.detail

import com.galvelin.mobile.core.service.MountController

class ObserveMountStateCoroutine(
    private val mountService: MountController,
    private val viewModel: ObjectDetailViewModel
) {
    suspend fun run() {
        mountService.state.collect(MountStatusCollector(viewModel, 0))
    }
}
