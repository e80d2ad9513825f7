package com.galvelin.mobile.ui.voice

// Mirrors the voice service state into the UI state.
suspend fun VoiceStateObserver(owner: VoiceViewModel) {
    // Collects until the calling coroutine is cancelled; collect suspends for as long as the flow
    // stays open.
    owner.voiceService.state.collect(VoiceResultCollector(owner, 0))
}
