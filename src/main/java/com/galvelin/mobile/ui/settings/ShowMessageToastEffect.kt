/*
 * Shows the pending toast message once as a short toast, then sets it to null in the view model.
 */
package com.galvelin.mobile.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

/** Shows the pending toast message once, then clears it. */
@Composable
fun ShowMessageToastEffect(uiState: State<SettingsUiState>, context: Context, viewModel: SettingsViewModel) {
    // Keyed on the message, so the effect reruns when it changes. The rerun caused by clearing it
    // to null does nothing.
    LaunchedEffect(uiState.value.toastMessage) {
        uiState.value.toastMessage?.let { msg ->
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            viewModel.mutableUiState.update { it.copy(toastMessage = null) }
        }
    }
}
