package com.galvelin.mobile.ui.voice

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

// Run from a coroutine: shows a pending toast message once and clears it from the state.
internal fun UiStateToastEffect(
    uiState: State<VoiceUiState>,
    context: Context,
    viewModel: VoiceViewModel,
) {
    // Read once so the shown text and the null check use the same value.
    val toastMessage = uiState.value.toastMessage
    if (toastMessage != null) {
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
        // Clearing after showing means a later run does not toast the same message again.
        viewModel.mutableState.update { current -> current.copy(toastMessage = null) }
    }
}
