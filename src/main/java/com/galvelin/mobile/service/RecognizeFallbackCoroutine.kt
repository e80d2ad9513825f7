package com.galvelin.mobile.service

import android.content.Intent
import android.speech.RecognizerIntent
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * 一次语音识别：录音直到静音 → 阿里云 ASR（主）；无结果且 Android 识别器可用时降级到
 * SpeechRecognizer。识别文本交给 VoiceCommandService.onResult。
 */
class RecognizeFallbackCoroutine(private val service: VoiceCommandService) {
    suspend fun run() {
        service.uiState.update { it.copy(state = VoiceState.LISTENING, backendUsed = "阿里云 ASR") }
        val text = coroutineScope {
            RecordingLoopCoroutine(service.asrClient, 10) { level ->
                service.uiState.update { it.copy(audioLevel = level) }
            }.recordUntilSilence(this)
        }
        if (!text.isNullOrBlank()) {
            service.onResult(text)
            return
        }
        val recognizer = service.speechRecognizer
        if (!service.isAndroidRecognizerAvailable || recognizer == null) {
            service.uiState.update { it.copy(state = VoiceState.ERROR, errorMessage = "未识别到语音") }
            return
        }
        Log.i("VoiceCmdService", "↩️ 阿里云 ASR 无结果，降级到 Android SpeechRecognizer")
        service.uiState.update { it.copy(backendUsed = "Android") }
        val pending = CompletableDeferred<String?>()
        // SpeechRecognizer 只能在主线程使用
        withContext(Dispatchers.Main) {
            recognizer.setRecognitionListener(VoiceRecognitionListener(pending))
            recognizer.startListening(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
            )
        }
        val fallbackText = pending.await()
        if (!fallbackText.isNullOrBlank()) {
            service.onResult(fallbackText)
        } else {
            service.uiState.update { it.copy(state = VoiceState.ERROR, errorMessage = "未识别到语音") }
        }
    }
}
