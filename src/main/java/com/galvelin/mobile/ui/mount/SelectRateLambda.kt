/*
 * Callable object that hands its fixed GotoMode to onSelectRate, turning one rate choice into a
 * no-argument handler.
 */
package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.core.driver.GotoMode

class SelectRateLambda(
    private val onSelectRate: (GotoMode) -> Unit,
    private val rate: GotoMode,
) : () -> Unit {
    override fun invoke() {
        onSelectRate(rate)
    }
}
