package com.galvelin.mobile.service

/** 语音服务发布的状态：识别阶段、文本、错误、所用后端、音量 (0-100) */
data class VoiceServiceState(
    val state: VoiceState,
    val recognizedText: String,
    val errorMessage: String?,
    val backendUsed: String,
    val audioLevel: Int
)
