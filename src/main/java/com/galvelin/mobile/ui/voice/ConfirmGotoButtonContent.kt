/*
 * Renders the goto dialog's confirm button. On click it reads the pending goto object from the
 * view model's state. If there is one, it clears both pending fields and then starts navigation to
 * that object in a background coroutine. A null object makes the click do nothing.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.viewModelScope
import com.galvelin.mobile.ComposeLambdas
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Composable
internal fun ConfirmGotoButtonContent(viewModel: VoiceViewModel) {
    Button(
        onClick = {
            val desired = viewModel.mutableState.value.pendingGotoObject
            if (desired != null) {
                // Clearing happens before the launch, so a second tap reads null and cannot start
                // navigation twice.
                viewModel.mutableState.update { current ->
                    current.copy(
                        pendingGotoTarget = null,
                        pendingGotoObject = null,
                    )
                }
                // The coroutine runs on Dispatchers.IO within viewModelScope, so it outlives this
                // composable.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    NavigateToTargetAction(viewModel, desired)(this)
                }
            }
        },
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
        content = { ComposeLambdas.confirmButtonText(this, currentComposer, 0) },
    )
}
