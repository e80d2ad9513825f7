/*
 * Callable object that forwards each invocation to onToggle unchanged.
 */
package com.galvelin.mobile.ui.mount

class ToggleLambda(
    private val onToggle: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onToggle()
    }
}
