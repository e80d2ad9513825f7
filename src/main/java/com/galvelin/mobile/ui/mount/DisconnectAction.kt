package com.galvelin.mobile.ui.mount

class DisconnectAction(
    private val viewModel: MountControlViewModel
) {
    /**
     * This only awaits mountService.isAtHome() and changes no UI state.
     */
    suspend operator fun invoke() {
        viewModel.mountService.isAtHome()
    }
}
