/*
 * Suspend action that asks the mount controller to park and then posts a toast. It checks no
 * connection state first.
 */
package com.galvelin.mobile.ui.voice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ParkAction(
    private val viewModel: VoiceViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mountController.park()
        viewModel.mutableState.update { it.copy(toastMessage = "🅿 正在停放") }
    }
}
