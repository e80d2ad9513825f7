/*
 * On tap, when the mount is slewing or connected, sends a stop to the shared mount controller. It
 * then shows a stopped confirmation for two seconds.
 */
package com.galvelin.mobile.ui.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.galvelin.mobile.core.service.ConnectionState
import com.galvelin.mobile.core.service.MountState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import container.AppContainer

class EmergencyStopLaunchAction(
    private val isSlewing: Boolean,
    private val scope: CoroutineScope,
    private val mountState: State<MountState>,
    private val showStopped: MutableState<Boolean>
) {
    operator fun invoke() {
        // Does nothing when the mount is neither slewing nor connected.
        if (isSlewing || mountState.value.connectionState == ConnectionState.CONNECTED) {
            scope.launch {
                val ctrl = AppContainer.mountController
                ctrl.stop()
                showStopped.value = true
                // showStopped stays true for 2000 ms after stop() returns, which drives the bar's
                // confirmation text.
                delay(2000)
                showStopped.value = false
            }
        }
    }
}
