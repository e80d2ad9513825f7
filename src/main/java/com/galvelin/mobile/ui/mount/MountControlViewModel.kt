/*
 * Keeps the mount control screen's state in mutableState and exposes it read-only as state. On
 * creation it fills the mount label, address and device number from settings, then keeps
 * collecting the mount service's state flow into a MountStatusCollector. Parking and
 * return-to-zero are handed to action objects built around this view model. stopManualMove clears
 * the manual-move flags at once and sends the stop command in the background.
 */
package com.galvelin.mobile.ui.mount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvelin.mobile.core.driver.GotoMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.galvelin.mobile.ui.detail.MountStatusCollector
import container.AppContainer

class MountControlViewModel : ViewModel() {

    /**
     * Arguments are positional, so their order must match the MountUiState constructor; reordering
     * that class would shift these values without an error wherever the types still match.
     */
    val mutableState = MutableStateFlow(MountUiState(
        MountConnectionState.DISCONNECTED, "未连接",
        null, null, null, null, false,
        "ASCOM Alpaca", "127.0.0.1:11111", "0",
        null, false, false, false, false,
        null, null, null, false, false, false, false, false,
        null, GotoMode.GUIDE
    ))
    val state: StateFlow<MountUiState> = mutableState.asStateFlow()

    val mountService = AppContainer.mountController
    val settings = AppContainer.settings
    /**
     * Cancelled and set back to null by stopManualMove.
     */
    var watchdogJob: Job? = null

    /**
     * loadSettings runs synchronously, before the collecting coroutine is launched.
     */
    init {
        loadSettings()
        collectStatus()
    }

    fun loadSettings() {
        val protocol = settings.getMountProtocol()
        val prefs = settings.prefs
        mutableState.update { s -> s.copy(
            mountType = when (protocol) {
                "nexstar" -> "NexStar Evolution (AUX/WiFi)"
                "lx200" -> "ClearSky ST25 (OnStep LX200)"
                "synscan" -> "AZEQ6 Pro (SynScan)"
                "ioptron" -> "HAE29 (iOptron)"
                else -> "ASCOM Alpaca"
            },
            mountAddress = "${prefs.getString("alpaca_host", "127.0.0.1") ?: "127.0.0.1"}:${prefs.getString("alpaca_port", "11111") ?: "11111"}",
            deviceNumber = prefs.getString("alpaca_device", "0") ?: "0"
        ) }
    }

    private fun collectStatus() {
        // The collector runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            // 监听 mountService 状态变化并实时更新 UI（状态镜像见 MountStatusCollector kind 2）
            mountService.state.collect(MountStatusCollector(this@MountControlViewModel, 2))
        }
    }

    /** 停放 / 解除停放，按赤道仪当前 atPark 切换 */
    suspend fun toggleParked() = ParkToggleAction(this)()

    /** 返回零位 */
    suspend fun returnToZero() = ReturnToZeroAction(this)()

    /**
     * The pending watchdog job is cancelled first so it cannot update state after the manual-move
     * flags are cleared.
     */
    fun stopManualMove() {
        watchdogJob?.cancel()
        watchdogJob = null
        mutableState.update { it.copy(
            isMovingManual = false,
            activeMoveDirection = null
        ) }
        // The flags are cleared before the stop call is made, so the UI does not wait on the
        // mount. The call runs on the IO dispatcher, which lets a non-suspending function send it.
        viewModelScope.launch(Dispatchers.IO) {
            mountService.stop()
        }
    }
}
