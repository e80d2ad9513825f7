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
import locator.ServiceLocator

class MountControlViewModel : ViewModel() {

    val mutableState = MutableStateFlow(MountUiState(
        ConnectionState.DISCONNECTED, "未连接",
        null, null, null, null, false,
        "ASCOM Alpaca", "127.0.0.1:11111", "0",
        null, false, false, false, false,
        null, null, null, false, false, false, false, false,
        null, GotoMode.GUIDE
    ))
    val state: StateFlow<MountUiState> = mutableState.asStateFlow()

    val mountService = ServiceLocator.mountController()
    private val settings = ServiceLocator.settingsStore()
    private var syncJob: Job? = null

    /**
     * Settings load before collection starts, so the driver and address fields are filled before
     * the first service state arrives.
     */
    init {
        loadSettings()
        collectStatus()
    }

    fun loadSettings() {
        val protocol = settings.protocol()
        val prefs = settings.prefs
        mutableState.update { s -> s.copy(
            driverName = when (protocol) {
                "nexstar" -> "NexStar Evolution (AUX/WiFi)"
                "lx200" -> "ClearSky ST25 (OnStep LX200)"
                "synscan" -> "AZEQ6 Pro (SynScan)"
                "ioptron" -> "HAE29 (iOptron)"
                else -> "ASCOM Alpaca"
            },
            ipAddress = "${prefs.getString("alpaca_host", "127.0.0.1") ?: "127.0.0.1"}:${prefs.getString("alpaca_port", "11111") ?: "11111"}",
            deviceNumber = prefs.getString("alpaca_device", "0") ?: "0"
        ) }
    }

    private fun collectStatus() {
        viewModelScope.launch {
            // 监听 mountService 状态变化并实时更新 UI
            mountService.state.collect { msState ->
                mutableState.update { s -> 
                    val connected = msState.connected
                    // While disconnected, the service message is ignored so a stale message cannot
                    // show.
                    val statusMsg = if (connected) msState.statusMessage else "未连接"
                    
                    // isMovingManual is read from the service object, not from msState, so it
                    // takes whatever value the service holds at each emission.
                    s.copy(
                        // 是否正在手动寻星
                        isMovingManual = mountService.isMovingManual,
                        // 坐标跟随服务状态集 (无论是否寻星都实时更新当前指向)
                        currentRa = msState.currentRa,
                        currentDec = msState.currentDec,
                        // 目标坐标跟随
                        targetRa = msState.targetRa,
                        targetDec = msState.targetDec,
                        // 连接状态跟随
                        connectionState = when {
                            // Order matters here. A disconnected mount reports DISCONNECTED
                            // whatever its other flags say, and slewing wins over parked and
                            // tracking.
                            !connected -> ConnectionState.DISCONNECTED
                            msState.isSlewing -> ConnectionState.SLEWING
                            msState.isParked -> ConnectionState.PARKED
                            msState.isTracking -> ConnectionState.TRACKING
                            else -> ConnectionState.CONNECTED
                        },
                        // 状态行跟随
                        statusLine = statusMsg,
                        // 寻星状态跟随
                        slewActive = msState.isSlewing || msState.isSyncing,
                        // 同步状态跟随
                        isSyncing = msState.isSyncing
                    )
                }
            }
        }
    }

    /**
     * The pending sync job is cancelled first so it cannot update state after the manual-move
     * flags are cleared.
     */
    fun disconnect() {
        syncJob?.cancel()
        syncJob = null
        mutableState.update { it.copy(
            isMovingManual = false,
            moveDirection = null
        ) }
        // The service call runs on the IO dispatcher to keep the main thread free.
        viewModelScope.launch(Dispatchers.IO) {
            mountService.isAtHome()
        }
    }
}
