package com.galvelin.mobile.ui.voice

// Handles recognized texts as voice commands.
suspend fun VoiceCommandObserver(owner: VoiceViewModel) {
    // Each recognized text is matched in order against park, stop and home before falling back to
    // AI.
    owner.voiceService.commandFlow.collect(VoiceResultCollector(owner, 1))
}
