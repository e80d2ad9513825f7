package com.galvelin.mobile.ui.mount

// Callback that does nothing.
internal object NoOpLambda : () -> Unit {
    /**
     * Shared single instance where a callback is required but no action is wanted.
     */
    override fun invoke() {}
}
