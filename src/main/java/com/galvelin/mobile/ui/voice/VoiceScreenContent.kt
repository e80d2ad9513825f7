/*
 * Wraps the voice control screen as a composable function object bound to one view model.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.runtime.Composable

class VoiceScreenContent(private val viewModel: VoiceViewModel) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        VoiceControlScreen(viewModel)
    }
}
