/*
 * Records the chosen GotoMode as selectedMoveRate in the shared state; no mount command is issued
 * here.
 */
package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.core.driver.GotoMode
import kotlinx.coroutines.flow.update

class RateSelectAction(
    private val viewModel: MountControlViewModel,
) : (GotoMode) -> Unit {
    override fun invoke(rate: GotoMode) {
        viewModel.mutableState.update { it.copy(selectedMoveRate = rate) }
    }
}
