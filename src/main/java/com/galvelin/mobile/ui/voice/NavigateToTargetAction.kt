/*
 * Suspend action that slews the mount to one target and announces it through text-to-speech. If
 * the mount is not connected, it posts a warning toast and returns before any command or speech.
 * Otherwise it records the spoken text and id in the view model's state flow and sets the playing
 * flag.
 */
package com.galvelin.mobile.ui.voice

import com.galvelin.mobile.core.service.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import model.Target

class NavigateToTargetAction(
    private val viewModel: VoiceViewModel,
    private val target: Target,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.mountController.state.value.connectionState != ConnectionState.CONNECTED) {
            viewModel.mutableState.update { it.copy(toastMessage = "⚠️ 请先连接赤道仪") }
            return
        }
        viewModel.mountController.pointTo(target)
        val status = "正在指向${target.name}"
        // The utterance id is built from the target id, so repeated requests for the same target
        // reuse one id.
        val uuid = "voice_goto_${target.id}"

        viewModel.ttsEngine.speak(
            status, uuid,
            VoiceStateReset(viewModel),
            VoiceStateResetOnError(viewModel),
        )
        viewModel.mutableState.update {
            it.copy(toastMessage = "🎯 正在指向 ${target.name}",
                    isPlaying = true, lastPlayedText = status, lastPlayedUuid = uuid)
        }
    }
}
