package com.galvelin.mobile.ui.mount

class RetryAction(
    private val viewModel: MountControlViewModel,
) : () -> Unit {
    override fun invoke() {
        // Retrying only stops the manual move.
        viewModel.stopManualMove()
    }
}
