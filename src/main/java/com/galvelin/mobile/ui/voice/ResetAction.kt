/*
 * Wraps clearState in a callback that can be passed as an onClick handler.
 */
package com.galvelin.mobile.ui.voice

internal fun resetAction(viewModel: VoiceViewModel): () -> Unit {
    return { viewModel.clearState() }
}
