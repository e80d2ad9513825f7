/*
 * Flips calibrationPanelExpanded in the state; update applies the flip atomically, so concurrent
 * toggles are not lost.
 */
package com.galvelin.mobile.ui.mount

import kotlinx.coroutines.flow.update

class ToggleFlagAction(
    private val viewModel: MountControlViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.mutableState.update { it.copy(calibrationPanelExpanded = !it.calibrationPanelExpanded) }
    }
}
