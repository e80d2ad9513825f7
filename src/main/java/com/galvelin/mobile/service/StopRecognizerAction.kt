/*
 * Asks the service's speech recognizer, if one exists, to stop listening.
 */
package com.galvelin.mobile.service

class StopRecognizerAction(
    private val service: VoiceCommandService
) {
    operator fun invoke() {
        service.speechRecognizer?.stopListening()
    }
}
