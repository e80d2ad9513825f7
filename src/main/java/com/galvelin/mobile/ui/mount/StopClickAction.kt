package com.galvelin.mobile.ui.mount

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A plain function object that can be handed to a click callback and launches StopAction in
 * the view model's scope.
 */
class StopClickAction(
    private val viewModel: MountControlViewModel
) : () -> Unit {
    override fun invoke() {
        // Runs on Dispatchers.IO and is cancelled with the view model, not with the calling
        // composable.
        viewModel.viewModelScope.launch(Dispatchers.IO) { StopAction(viewModel)() }
    }
}
