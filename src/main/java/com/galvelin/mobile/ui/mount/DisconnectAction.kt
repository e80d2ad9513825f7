package com.galvelin.mobile.ui.mount

class DisconnectAction(
    private val viewModel: MountControlViewModel
) {
    /**
     * This only awaits mountService.disconnect() and changes no UI state; the status flow reports it.
     */
    suspend operator fun invoke() {
        viewModel.mountService.disconnect()
    }
}
