package com.galvelin.mobile.ui.voice

import com.galvelin.mobile.service.VoiceState
import model.Target

/**
 * UI state of the voice interaction, observed by the voice screen.
 */
data class VoiceUiState(
    val voiceState: VoiceState = VoiceState.IDLE,
    val recognizedText: String = "",
    val backendUsed: String = "",
    val audioLevel: Int = 0,
    val lastCommand: String = "",
    val toastMessage: String? = null,
    val pendingGotoTarget: String? = null,
    val pendingGotoObject: Target? = null,
    val isPlaying: Boolean = false,
    val lastPlayedText: String? = null,
    val lastPlayedUuid: String? = null
)
