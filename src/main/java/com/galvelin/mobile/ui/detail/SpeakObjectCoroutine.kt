/*
 * Speaks text on the view model's TTS engine under the object's uuid; both callbacks clear
 * isPlaying when speech finishes or fails.
 */
package com.galvelin.mobile.ui.detail

class SpeakObjectCoroutine(
    private val viewModel: ObjectDetailViewModel,
    private val speechText: String,
    private val info: ObjectDetailInfo
) {
    suspend fun run() {
        viewModel.ttsEngine.speak(
            text = speechText,
            utteranceId = info.uuid,
            onFinished = SpeechFinishedCallback(viewModel),
            onError = SpeechErrorCallback(viewModel)
        )
    }
}
