/*
 * Runs SyncAction on an IO coroutine in viewModelScope, so the click handler returns without
 * waiting for the sync.
 */
package com.galvelin.mobile.ui.mount

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SyncClickAction(
    private val viewModel: MountControlViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch(Dispatchers.IO) { SyncAction(viewModel)() }
    }
}
