/*
 * Keeps the voice screen's UI state in one MutableStateFlow, exposed read-only as uiState, and
 * turns parsed intents into mount calls, speech and toast messages. Every collaborator is taken
 * from AppContainer when the view model is built. The init block starts two observer coroutines,
 * each given this instance. handleIntent sets voiceState back to IDLE and then branches on the
 * intent string. A goto only stages a pending target, which clearState drops, while the other
 * suspend methods pass this view model to action objects.
 */
package com.galvelin.mobile.ui.voice

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvelin.mobile.core.service.AstroObjectService
import com.galvelin.mobile.core.service.IntentParser
import com.galvelin.mobile.core.service.IntentResult
import com.galvelin.mobile.core.service.MountController
import com.galvelin.mobile.service.TtsEngine
import com.galvelin.mobile.service.VoiceCommandService
import com.galvelin.mobile.service.VoiceState
import container.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class VoiceViewModel : ViewModel() {

    /**
     * Internal visibility lets the action and observer objects that receive this instance use
     * these services and mutableState from the same module.
     */
    internal val voiceService: VoiceCommandService = AppContainer.voiceCommandService
    internal val mountController: MountController = AppContainer.mountController
    internal val targetCatalog: AstroObjectService = AppContainer.astroObjectService
    internal val ttsEngine: TtsEngine = AppContainer.ttsEngine
    internal val aiAssistant: IntentParser = AppContainer.intentParser

    /**
     * Every change below goes through update with copy, so coroutines writing different fields at
     * the same time keep each other's changes.
     */
    internal val mutableState = MutableStateFlow(VoiceUiState(voiceState = VoiceState.IDLE))
    val uiState: StateFlow<VoiceUiState> = mutableState.asStateFlow()

    init {
        // Each observer runs in its own coroutine, so neither blocks the other; both are cancelled
        // with viewModelScope.
        viewModelScope.launch { VoiceStateObserver(this@VoiceViewModel) }
        viewModelScope.launch { VoiceCommandObserver(this@VoiceViewModel) }
    }

    // Dispatches a parsed voice intent to the mount, the TTS engine and the UI state.
    suspend fun handleIntent(intentResult: IntentResult) {
        // Runs before the branch, so every path, including the early returns, leaves voiceState at
        // IDLE.
        mutableState.update { it.copy(voiceState = VoiceState.IDLE) }
        when (intentResult.intent) {
            "goto" -> {
                val targetName = intentResult.target
                // A goto without a target only shows a hint toast; nothing is looked up, spoken or
                // staged.
                if (targetName == null) {
                    mutableState.update { it.copy(toastMessage = "❓ 请说出目标名称，如「指向 M13」") }
                    return
                }
                mutableState.update { it.copy(lastCommand = "🎯 指向 $targetName") }
                val allObjects = targetCatalog.listAllObjects()
                // Matching searches the whole catalog on each call; null means no object matched
                // targetName.
                val matchedObject = VoiceCommandService.findCommand(targetName, allObjects)
                if (matchedObject != null) {
                    // Objects at or below the horizon are refused. For example, an altitude of
                    // -12.4 is spoken as -12 after formatting to whole degrees, and no pending
                    // goto is stored.
                    if (matchedObject.altitude <= 0.0) {
                        val altStr = "%.0f".format(matchedObject.altitude)
                        // The utterance id includes the object id. Both callbacks are null, so
                        // this warning does not set isPlaying.
                        ttsEngine.speak(
                            "${matchedObject.name}目前在地平线以下，高度角为${altStr}度，无法观测",
                            "altitude_warn_${matchedObject.id}",
                            null,
                            null
                        )
                        mutableState.update {
                            it.copy(
                                toastMessage = "🌙 ${matchedObject.name} 在地平线以下"
                            )
                        }
                        return
                    }
                    // The mount is not moved here. The name and the full object are staged
                    // together and later cleared together by clearState.
                    mutableState.update {
                        it.copy(
                            pendingGotoTarget = matchedObject.name,
                            pendingGotoObject = matchedObject
                        )
                    }
                } else {
                    mutableState.update { it.copy(toastMessage = "❓ 未找到目标: $targetName") }
                }
            }
            "stop" -> {
                mutableState.update { it.copy(lastCommand = "⏹ 停止") }
                // lastCommand is set before the mount call and the toast after it, so the toast
                // appears only if stop returns without throwing. The same holds for home, park and
                // unpark.
                mountController.stop()
                mutableState.update { it.copy(toastMessage = "⏹ 已停止") }
            }
            "home" -> {
                mutableState.update { it.copy(lastCommand = "🏠 归零") }
                mountController.returnToZero()
                mutableState.update { it.copy(toastMessage = "🏠 返回零位") }
            }
            "position" -> {
                mutableState.update { it.copy(lastCommand = "📍 当前位置") }
                // Falls back to a fixed name when the mount state has no matchedTarget.
                val matchedName = mountController.state.value.matchedTarget?.name ?: "未知天体"
                val positionText = "当前指向$matchedName"
                ttsEngine.speak(
                    positionText,
                    "voice_position",
                    ResetStateAfterSpeak(this),
                    ResetStateOnError(this)
                )
                // isPlaying is set to true here; the end or error callback later sets it back to
                // false.
                mutableState.update {
                    it.copy(
                        toastMessage = "📍 当前指向: $matchedName",
                        isPlaying = true,
                        lastPlayedText = positionText,
                        lastPlayedUuid = "voice_position"
                    )
                }
            }
            "introduce" -> {
                val targetName = intentResult.target
                if (targetName == null) {
                    mutableState.update { it.copy(toastMessage = "❓ 请说出目标名称，如「介绍一下 M13」") }
                    return
                }
                mutableState.update { it.copy(lastCommand = "🎵 介绍 $targetName") }
                val allObjects = targetCatalog.listAllObjects()
                val matchedObject = VoiceCommandService.findCommand(targetName, allObjects)
                if (matchedObject != null) {
                    // When the parser supplied a reply, it is spoken instead of the catalog name
                    // joined with the description.
                    val speechText = intentResult.reply ?: "${matchedObject.name}。${matchedObject.description}"
                    // The object id serves as the utterance id and is stored as lastPlayedUuid,
                    // matching what the callbacks receive.
                    ttsEngine.speak(
                        speechText,
                        matchedObject.id,
                        ResetStateAfterSpeak(this),
                        ResetStateOnError(this)
                    )
                    mutableState.update {
                        it.copy(
                            toastMessage = "✅ 介绍完成",
                            isPlaying = true,
                            lastPlayedText = speechText,
                            lastPlayedUuid = matchedObject.id
                        )
                    }
                } else {
                    mutableState.update { it.copy(toastMessage = "❓ 未找到目标: $targetName") }
                }
            }
            "park" -> {
                mutableState.update { it.copy(lastCommand = "🅿 停放") }
                mountController.park()
                mutableState.update { it.copy(toastMessage = "🅿 正在停放") }
            }
            "unpark" -> {
                mutableState.update { it.copy(lastCommand = "🔓 解除停放") }
                mountController.unpark()
                mutableState.update { it.copy(toastMessage = "🔓 已解除停放") }
            }
            "chat" -> {
                val replyText = intentResult.reply
                if (replyText != null) {
                    // Shows at most the first 30 characters of the reply, with an ellipsis
                    // appended even when the reply is shorter.
                    mutableState.update { it.copy(lastCommand = "🤖 ${replyText.take(30)}...") }
                    // Speech runs in a separate coroutine on Dispatchers.IO, so handleIntent does
                    // not wait for it. lastPlayedUuid comes from hashCode, so equal replies get
                    // the same value.
                    viewModelScope.launch(Dispatchers.IO, block = SpeakReplyAction(this@VoiceViewModel, replyText))
                    mutableState.update {
                        it.copy(
                            isPlaying = true,
                            lastPlayedText = replyText,
                            lastPlayedUuid = "ai_${replyText.hashCode()}"
                        )
                    }
                } else {
                    mutableState.update { it.copy(toastMessage = "💬 AI 未生成回复") }
                }
                return
            }
            "next" -> {
                mutableState.update { it.copy(lastCommand = "⏭ 下一个") }
                // Runs in its own coroutine on Dispatchers.IO; this branch sets only lastCommand
                // and leaves every other field to the action.
                viewModelScope.launch(Dispatchers.IO, block = NextTargetAction(this@VoiceViewModel))
            }
            else -> {
                // Unknown intents are logged with the raw intent string, and the user gets a
                // generic rephrase toast.
                Log.w("VoiceViewModel", "未知意图: ${intentResult.intent}")
                mutableState.update { it.copy(toastMessage = "❓ 无法理解意图，请换个说法") }
            }
        }
    }

    // The fixed-phrase commands of VoiceResultCollector, each run by its action.
    suspend fun stopTelescope() = StopMountAction(this)(viewModelScope)

    /**
     * Each action is built with this view model and invoked with viewModelScope as its argument.
     */
    suspend fun parkTelescope() = ParkAction(this)(viewModelScope)

    suspend fun returnTelescopeHome() = ReturnHomeAction(this)(viewModelScope)

    /**
     * This one is run instead through the coroutine object's run method, with the caller's text
     * passed at construction.
     */
    suspend fun requestAiReply(text: String) = RequestAiReplyCoroutine(this, text).run()

    /**
     * Clears only the staged goto; toast, lastCommand and playback fields keep their values.
     */
    fun clearState() {
        mutableState.update { it.copy(pendingGotoTarget = null, pendingGotoObject = null) }
    }
}
