package com.galvelin.mobile.ui.voice

/**
 * A single shared handler for Boolean callbacks that should do nothing.
 */
object BooleanNoOpHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Intentionally ignores the value.
    }
}
