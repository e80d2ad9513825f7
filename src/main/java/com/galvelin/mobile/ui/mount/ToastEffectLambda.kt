package com.galvelin.mobile.ui.mount

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Effect that shows a pending toast message once and then clears it from the state.
internal class ToastEffectLambda(
    private val uiState: State<MountUiState>,
    private val context: Context,
    private val viewModel: MountControlViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The message is read when the effect runs; a message set later is seen only when the
        // effect runs again.
        val toast = uiState.value.toastMessage
        if (toast != null) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
            // Clearing the message after showing it means a later run finds null and does not show
            // the same toast twice.
            viewModel.mutableState.update { state -> state.copy(toastMessage = null) }
        }
    }
}
