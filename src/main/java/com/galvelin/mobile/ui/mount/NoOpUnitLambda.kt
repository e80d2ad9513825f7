package com.galvelin.mobile.ui.mount

// Callback that does nothing.
internal object NoOpUnitLambda : () -> Unit {
    /**
     * Empty body: calling it has no effect.
     */
    override operator fun invoke() {
    }
}
