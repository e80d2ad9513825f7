/*
 * Click handler that runs returnToZero on an IO coroutine in the view model scope and returns
 * without waiting.
 */
package com.galvelin.mobile.ui.mount

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReturnToZeroClickAction(private val viewModel: MountControlViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.returnToZero()
        }
    }
}
