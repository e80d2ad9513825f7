package com.galvelin.mobile.ui.mount

class RetryAction(
    private val viewModel: MountControlViewModel,
) : () -> Unit {
    override fun invoke() {
        // Retrying only disconnects; reconnecting is left to whatever reacts to that state.
        viewModel.disconnect()
    }
}
