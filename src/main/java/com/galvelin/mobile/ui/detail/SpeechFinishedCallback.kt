/*
 * When speech finishes, clears isPlaying in the view model's state flow.
 */
package com.galvelin.mobile.ui.detail

import kotlinx.coroutines.flow.update

class SpeechFinishedCallback(
    private val viewModel: ObjectDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel._uiState.update { it.copy(isPlaying = false) }
    }
}
