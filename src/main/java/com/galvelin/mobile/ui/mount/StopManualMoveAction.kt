package com.galvelin.mobile.ui.mount

class StopManualMoveAction(
    private val viewModel: MountControlViewModel,
) : () -> Unit {
    override fun invoke() {
        // Only stops the manual move.
        viewModel.stopManualMove()
    }
}
