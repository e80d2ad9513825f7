/*
 * Toggles voice capture. Without audio permission it only asks for RECORD_AUDIO. While listening,
 * it stops the ASR client, launches the stop action on the main dispatcher and marks the service
 * IDLE. Otherwise it clears the pending goto fields, resets the service UI state to LISTENING with
 * empty results and runs recognition on an IO coroutine.
 */
package com.galvelin.mobile.ui.voice

import com.galvelin.mobile.service.RecognizeFallbackCoroutine
import com.galvelin.mobile.service.StopRecognizerAction
import com.galvelin.mobile.service.VoiceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun MicToggleAction(
    hasAudioPermission: Boolean,
    permissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    isListening: Boolean,
    viewModel: VoiceViewModel
) {
    if (!hasAudioPermission) {
        permissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
    } else {
        if (isListening) {
            viewModel.voiceService.asrClient.stop()
            CoroutineScope(Dispatchers.Main).launch { StopRecognizerAction(viewModel.voiceService)() }
            // IDLE is set at once, without waiting for the launched stop coroutine to finish.
            viewModel.voiceService.uiState.update { it.copy(state = VoiceState.IDLE) }
        } else {
            viewModel.mutableState.update { it.copy(pendingGotoTarget = null, pendingGotoObject = null) }
            viewModel.voiceService.uiState.update { it.copy(state = VoiceState.LISTENING, recognizedText = "", errorMessage = null, backendUsed = "") }
            CoroutineScope(Dispatchers.IO).launch { RecognizeFallbackCoroutine(viewModel.voiceService).run() }
        }
    }
}
