package com.galvelin.mobile.ui.voice

import androidx.lifecycle.viewModelScope
import com.galvelin.mobile.service.VoiceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collects voice service updates: kind 0 mirrors the service state,
 * any other kind handles recognized text as a command.
 */
class VoiceResultCollector(
    private val owner: VoiceViewModel,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 expects every value to be a VoiceServiceState; any other type throws
                // ClassCastException and ends the collection.
                val serviceState = value as com.galvelin.mobile.service.VoiceServiceState
                owner.mutableState.update { state ->
                    state.copy(
                        voiceState = serviceState.state,
                        recognizedText = serviceState.recognizedText,
                        backendUsed = serviceState.backendUsed,
                        audioLevel = serviceState.audioLevel
                    )
                }
            }
            else -> {
                // Blank or whitespace-only text is ignored without updating the state.
                val text = value as String
                if (text.isNotBlank()) {
                    val trimmed = text.trim()
                    when {
                        // Order matters: park is checked before stop, since the stop pattern's
                        // single character 停 is also in 停放. Park fires only when no unpark
                        // phrase is present, in any case ("Unpark" too).
                        trimmed.contains(Regex("停放|park", RegexOption.IGNORE_CASE)) &&
                                !trimmed.contains(Regex("解除停放|unpark", RegexOption.IGNORE_CASE)) -> {
                            owner.mutableState.update { it.copy(lastCommand = "🅿 停放") }
                            owner.viewModelScope.launch(Dispatchers.IO) { owner.parkTelescope() }
                        }
                        // An unpark phrase (解除停放) holds 停 too: it is kept from stop and goes to
                        // the AI below. A phrase with a stop word and home stops the mount.
                        trimmed.contains(Regex("停止|停|停下来|abort|stop", RegexOption.IGNORE_CASE)) &&
                                !trimmed.contains(Regex("解除停放|unpark", RegexOption.IGNORE_CASE)) -> {
                            owner.mutableState.update { it.copy(lastCommand = "⏹ 停止") }
                            owner.viewModelScope.launch(Dispatchers.IO) { owner.stopTelescope() }
                        }
                        // Home is checked after park and stop, so text matching both parks or stops.
                        trimmed.contains(Regex("归零|返回零位|回到起点|home", RegexOption.IGNORE_CASE)) -> {
                            owner.mutableState.update { it.copy(lastCommand = "🏠 归零") }
                            owner.viewModelScope.launch(Dispatchers.IO) { owner.returnTelescopeHome() }
                        }
                        else -> {
                            // Anything not matched as a fixed command goes to the AI and marks the
                            // state as processing before the request starts.
                            owner.mutableState.update { it.copy(lastCommand = "🤖 AI 分析中...", voiceState = VoiceState.PROCESSING) }
                            owner.viewModelScope.launch(Dispatchers.IO) {
                                // The untrimmed text is passed on; trimming is used only for
                                // matching.
                                owner.requestAiReply(text)
                            }
                        }
                    }
                }
            }
        }
    }
}
