/*
 * Holds voice-command state for the UI and hands recognized text on as commands. onResult
 * publishes each result to the state flow, then to a buffered channel that collectors read through
 * commandFlow. findCommand separately matches spoken text to a Target by exact name, then by a
 * substring of a name or alias, then by the first two characters.
 */
package com.galvelin.mobile.service

import android.content.Context
import android.speech.SpeechRecognizer
import android.util.Log
import java.util.ArrayList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import model.Target

class VoiceCommandService(
    val context: Context,
    val asrClient: AliyunAsrClient
) {
    companion object {
        /**
         * Tries looser matches in turn and returns the first hit in list order; "Mar" has no exact
         * match with a target named "Mars", but the substring step finds it.
         */
        fun findCommand(name: String, candidates: ArrayList<Target>): Target? {
            val normalized = name.lowercase().trim()
            // 精确
            candidates.find { it.name.lowercase() == normalized }?.let { return it }
            // 包含
            candidates.find {
                it.name.lowercase().contains(normalized) ||
                    it.aliases.any { alias -> alias.lowercase().contains(normalized) }
            }?.let { return it }
            // 前两字
            if (normalized.length >= 2) {
                candidates.find {
                    it.name.lowercase().contains(normalized.take(2)) ||
                        it.aliases.any { alias -> alias.lowercase().contains(normalized.take(2)) }
                }?.let { return it }
            }
            return null
        }
    }

    val uiState = MutableStateFlow(VoiceServiceState(VoiceState.IDLE, "", null, "", 0))
    val state: StateFlow<VoiceServiceState> = uiState.asStateFlow()

    /**
     * BUFFERED capacity lets trySend in onResult succeed without suspending; once the buffer is
     * full, trySend fails and that text is not delivered.
     */
    private val _commandChannel = Channel<String>(Channel.BUFFERED)
    val commandFlow: Flow<String> = _commandChannel.receiveAsFlow()

    var speechRecognizer: SpeechRecognizer? = null
    var isAndroidRecognizerAvailable = false
    private var isListening = false

    // ============================================================
    // 处理识别结果: 更新状态并发送到命令通道
    // ============================================================
    fun onResult(text: String) {
        uiState.update { it.copy(state = VoiceState.PROCESSING) }
        Log.i("VoiceCmdService", "📝 识别结果: $text")
        // IDLE and the text are set together right after PROCESSING, so observers of the
        // conflating StateFlow may never see PROCESSING.
        uiState.update { it.copy(state = VoiceState.IDLE, recognizedText = text) }
        _commandChannel.trySend(text)
    }
}
