/*
 * On a speech failure, clears isPlaying and shows the error message as a toast with a fixed symbol
 * prefix.
 */
package com.galvelin.mobile.ui.detail

import kotlinx.coroutines.flow.update

class SpeechErrorCallback(
    private val viewModel: ObjectDetailViewModel
) : (String) -> Unit {
    override fun invoke(errorMsg: String) {
        viewModel._uiState.update {
            it.copy(
                isPlaying = false,
                toastMessage = "\u274C $errorMsg"
            )
        }
    }
}
