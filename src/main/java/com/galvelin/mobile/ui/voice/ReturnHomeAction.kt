/*
 * Suspend action that tells the mount controller to return to zero and posts a toast, without
 * checking the connection state first.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ReturnHomeAction(
    private val viewModel: VoiceViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mountController.returnToZero()
        viewModel.mutableState.update { it.copy(toastMessage = "🏠 返回零位") }
    }
}
