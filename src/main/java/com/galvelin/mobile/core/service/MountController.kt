/*
 * Drives a telescope mount through one of six driver objects chosen by the current protocol, and
 * publishes connection, position, slewing, matched-target and capability data through a read-only
 * state flow. Most commands only run after connect succeeds. connect starts a once-per-second
 * polling loop on the IO dispatcher; each poll reads coordinates and slewing status and, while the
 * mount is still, matches the position against a time-limited cache of catalogue objects. pointTo
 * records the last goto target, which syncToTarget later reuses, and disconnect cancels polling
 * and clears that target. Protocol changes are refused while connected, so the driver returned by
 * getActiveDriver normally stays fixed for a session.
 */
package com.galvelin.mobile.core.service

import android.util.Log
import com.galvelin.mobile.core.driver.CardinalDirection
import com.galvelin.mobile.core.driver.GotoMode
import com.galvelin.mobile.core.driver.Lx200Driver
import com.galvelin.mobile.core.driver.MountConfig
import com.galvelin.mobile.core.driver.TelescopeModels.EquatorialCoordinates
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import model.Target

/**
 * Has no coroutine scope of its own: every background job is launched in a fresh CoroutineScope on
 * Dispatchers.IO, and only the polling job is kept so it can be cancelled.
 */
class MountController(
    private val synscanDriver: com.galvelin.mobile.core.driver.SynScanDriver,
    private val lx200Driver: Lx200Driver,
    private val nexstarDriver: com.galvelin.mobile.core.driver.NexStarDriver,
    val evolutionDriver: com.galvelin.mobile.core.driver.EvolutionDriver,
    val ioptronDriver: com.galvelin.mobile.core.driver.OptronDriver,
    private val alpacaDriver: com.galvelin.mobile.core.driver.AlpacaDriver,
    private val objectRepository: AstroObjectRepository
) {

    /**
     * Read on every getActiveDriver call, so it decides which driver receives each command;
     * setProtocol is the only place that changes it.
     */
    private var protocol: MountProtocol = MountProtocol.ALPACA  // 当前使用的协议

    // ══════════════════════════════════════════════
    //  状态（对外只读 StateFlow）
    // ══════════════════════════════════════════════

    internal val _state = MutableStateFlow(MountState())
    /**
     * Read-only view of _state; every method here publishes through copy-based updates, so fields
     * it does not name keep their previous values.
     */
    val state: StateFlow<MountState> = _state.asStateFlow()

    // ══════════════════════════════════════════════
    //  内部缓存
    // ══════════════════════════════════════════════

    private var pollingJob: Job? = null
    /**
     * Set only by a successful pointTo, cleared by disconnect, and read by syncToTarget as the
     * coordinates to sync to.
     */
    private var currentTarget: LastGotoTarget? = null
    // 轮询开关
    @Volatile
    internal var autoPollEnabled = true
    // 目标缓存
    private var cachedTargets: List<Target> = emptyList()
    /**
     * Zero, together with the empty list, makes the first target lookup always load from the
     * repository.
     */
    private var lastRefreshTime: Long = 0
    /**
     * 5 × 60 × 1000 = 300000 ms between catalogue reloads.
     */
    private val cacheTtlMs = 5 * 60 * 1000L  // 5 分钟

    // ══════════════════════════════════════════════
    //  连接
    // ══════════════════════════════════════════════

    /** 运行时驱动调度
     * 根据当前协议返回对应的驱动实例
     * @return MountDriver 当前协议对应的驱动接口实现
     */
    private fun getActiveDriver(): com.galvelin.mobile.core.driver.MountDriver = when (protocol) {
        MountProtocol.ALPACA -> alpacaDriver
        MountProtocol.LX200 -> lx200Driver
        MountProtocol.NEXSTAR -> nexstarDriver
        MountProtocol.IOPTRON -> ioptronDriver
        MountProtocol.SYNSCAN -> synscanDriver
        MountProtocol.EVOLUTION -> evolutionDriver
    }

    // ══════════════════════════════════════════════
    //  连接状态机
    // ══════════════════════════════════════════════

    suspend fun connect(config: MountConfig): Boolean {
        // 防护：测试版已过期禁止连接
        if (LicenseManager.isExpired()) {
            // Checked before any other state change, so the driver is never contacted once the
            // license reports expiry.
            _state.update { it.copy(connectionState = ConnectionState.ERROR, statusMessage = "测试版已过期 (${LicenseManager.formatExpiryDate()})") }
            return false
        }

        // 开始连接
        _state.update { it.copy(connectionState = ConnectionState.CONNECTING, statusMessage = "正在连接...") }

        // Alpaca 网络预检
        val driver = getActiveDriver()
        // For this protocol the driver gets its address before the pre-check; a non-null pre-check
        // result is a ready-made error message shown as is.
        if (protocol == MountProtocol.ALPACA) {
            alpacaDriver.setConfig(config.host, config.port, config.deviceNumber)
            val netError = alpacaDriver.preCheck()
            if (netError != null) {
                _state.update { it.copy(connectionState = ConnectionState.ERROR, statusMessage = netError) }
                return false
            }
        }
        val connected = driver.connect(config.host, config.port, config.deviceNumber)

        if (!connected) {
            // Picks the same driver as getActiveDriver to read its last error. Example: an empty
            // error string becomes "连接失败：请检查赤道仪服务是否运行".
            val errMsg = when (protocol) {
                MountProtocol.ALPACA -> alpacaDriver.getLastError()
                MountProtocol.LX200 -> lx200Driver.getLastError()
                MountProtocol.NEXSTAR -> nexstarDriver.getLastError()
                MountProtocol.IOPTRON -> ioptronDriver.getLastError()
                MountProtocol.SYNSCAN -> synscanDriver.getLastError()
                MountProtocol.EVOLUTION -> evolutionDriver.getLastError()
            }.ifBlank { "请检查赤道仪服务是否运行" }
            _state.update { it.copy(connectionState = ConnectionState.ERROR, statusMessage = "连接失败：$errMsg") }
            Log.e("MountService", "❌ 赤道仪连接失败 ($protocol): $errMsg")
            return false
        }

        // 连接成功
        _state.update { it.copy(connectionState = ConnectionState.CONNECTED, statusMessage = "已连接") }

        // 探测赤道仪能力
        refreshCapabilities()

        // 启动状态轮询
        pollingJob?.cancel()
        // The previous loop is cancelled first so that calling connect again does not leave two
        // loops polling the same driver.
        pollingJob = null
        pollingJob = CoroutineScope(Dispatchers.IO).launch {
            // 每 1 秒轮询赤道仪状态（RA/Dec/Slewing）
            // 异常只记录日志，不触发断连
            while (isActive) {
                // The delay comes before the poll, so the first reading arrives about one second
                // after connect returns.
                delay(1000)
                poll()
            }
        }

        // 初始化赤道仪状态（不阻塞连接返回）
        CoroutineScope(Dispatchers.IO).launch {
            // 预热
            try { getActiveDriver().isConnected() } catch (_: Exception) {}
            // 清除可能存在的 GOTO 状态
            val stopped = driver.stop()
            // The stop result is only logged. This job is not tracked, so disconnect does not
            // cancel it, and it runs alongside the polling loop.
            Log.d("MountService", "GOTO 清除: $stopped")
            // 读取赤道仪当前坐标实时显示
            val radec = driver.readRaDec()
            // Can publish null if the driver could not read coordinates; the next successful poll
            // overwrites it.
            _state.update { it.copy(currentRaDec = radec) }
            Log.d("MountService", "初始坐标: ${radec?.ra}h / ${radec?.dec}°")
        }

        // Returns before the initialisation job above has finished.
        Log.i("MountService", "✅ 赤道仪连接成功 ($protocol)")
        return true
    }

    /** 单次轮询：读取 RA/Dec 与 Slewing，停止时匹配附近目标（轮询循环每次调用） */
    internal suspend fun poll() {
        // When not connected the loop keeps running but does nothing, since only disconnect
        // cancels it.
        if (_state.value.connectionState == ConnectionState.CONNECTED) {
            try {
                val driver = getActiveDriver()
                val radec = driver.readRaDec()
                val slewing = driver.readStatus()
                // isSlewing is overwritten with the driver's reading, which replaces the
                // optimistic true set by pointTo. Raw azimuth and altitude are taken from
                // ioptronDriver only for that protocol and are null otherwise.
                _state.update { it.copy(
                    currentRaDec = radec,
                    isSlewing = slewing,
                    rawAzimuthDeg = if (protocol == MountProtocol.IOPTRON) ioptronDriver.lastAz else null,
                    rawAltitudeDeg = if (protocol == MountProtocol.IOPTRON) ioptronDriver.lastAlt else null,
                ) }
                // 停止时匹配目标名
                if (radec != null && !slewing) {
                    // Matching is done only when the position is known and the mount is
                    // stationary.
                    updateNearestTarget(radec.ra, radec.dec)
                }
                // GOTO 停止 → 清除状态消息中的"正在指向"
                if (!slewing && _state.value.statusMessage?.contains("正在指向") == true) {
                    _state.update { it.copy(statusMessage = "已到达") }
                }
            } catch (e: CancellationException) {
                // Cancellation must propagate, or the loop's isActive check could not end the job
                // cleanly.
                throw e   // 协程取消必须重新抛出
            } catch (e: Exception) {
                // 单次通信失败（超时/解析错误）：记录日志，不判定断连
                Log.w("MountService", "轮询异常（不触发断连）: ${e.message}")
            }
        }
    }

    suspend fun disconnect() {
        // Does not check the connection state. Polling is cancelled before the driver disconnects
        // so the loop stops issuing reads.
        pollingJob?.cancel()
        pollingJob = null
        val driver = getActiveDriver()
        driver.disconnect()
        // After this, syncToTarget refuses until a new goto succeeds.
        currentTarget = null
        _state.update { it.copy(
            connectionState = ConnectionState.DISCONNECTED,
            currentRaDec = null,
            isSlewing = false,
            matchedTarget = null,
            statusMessage = "已断开",
            lastGotoTarget = null
        ) }
    }

    /**
     * 返回零位
     * 发送零位指令，实际控制交由底层驱动实现
     *
     * @return Boolean 发送是否成功
     */
    suspend fun returnToZero(): Boolean {
        if (_state.value.connectionState != ConnectionState.CONNECTED) return false
        // 先开启跟踪
        getActiveDriver().startTracking()
        val ok = getActiveDriver().findHome()
        if (ok) _state.update { it.copy(statusMessage = "正在返回零位...") }
        return ok
    }

    suspend fun pointTo(target: Target): Boolean {
        if (_state.value.connectionState != ConnectionState.CONNECTED) {
            _state.update { it.copy(statusMessage = "未连接，无法指向") }
            return false
        }
        // 检查是否已停放
        val driver = getActiveDriver()
        // A parked mount is rejected before any slew command is sent.
        val parked = driver.isParked()
        if (parked) {
            _state.update { it.copy(statusMessage = "赤道仪已停放，请先解除停放") }
            return false
        }
        // Catalogue RA is in hours and Dec in degrees, the same units the driver coordinates use.
        val radec = EquatorialCoordinates(target.raHours, target.decDegrees)
        val ok = driver.slewTo(radec)
        if (ok) {
            // Stored both locally for syncing and in state for display.
            currentTarget = LastGotoTarget(target.name, radec)
            _state.update { it.copy(
                isSlewing = true,
                statusMessage = "正在指向 ${target.name}...",
                lastGotoTarget = currentTarget
            ) }
        } else {
            _state.update { it.copy(statusMessage = "指向失败") }
        }
        return ok
    }

    // ══════════════════════════════════════════════
    //  手动微动
    // ══════════════════════════════════════════════

    suspend fun manualMove(direction: CardinalDirection, rate: GotoMode): Boolean {
        if (_state.value.connectionState != ConnectionState.CONNECTED) return false
        // Uses the slewing flag from the last poll, which can be up to about a second old.
        if (_state.value.isSlewing) {
            Log.w("MountService", "🕹 赤道仪正在 Goto，拒绝手动微动")
            return false
        }
        // 停放状态下不允许微动
        val driver = getActiveDriver()
        if (driver.isParked()) {
            Log.w("MountService", "🕹 赤道仪已停放，拒绝手动微动")
            return false
        }
        // Driver exceptions are turned into false rather than passed to the caller.
        return try {
            getActiveDriver().pulseGuide(direction, rate)
        } catch (e: Exception) { false }
    }

    // ══════════════════════════════════════════════
    //  停止 / 停放 / 解除停放 / 同步
    // ══════════════════════════════════════════════

    suspend fun stop(): Boolean {
        // Unlike the other commands, there is no connection check, so stop is always sent to the
        // current driver.
        val driver = getActiveDriver()
        val ok = driver.stop()
        if (ok) _state.update { it.copy(isSlewing = false, statusMessage = "已停止") }
        return ok
    }

    suspend fun park(): Boolean {
        if (_state.value.connectionState != ConnectionState.CONNECTED) return false
        val driver = getActiveDriver()
        val ok = driver.park()
        if (ok) _state.update { it.copy(statusMessage = "正在停放...") }
        // 刷新 atPark，停放开关据此切换
        if (ok) refreshCapabilities()
        return ok
    }

    suspend fun unpark(): Boolean {
        if (_state.value.connectionState != ConnectionState.CONNECTED) return false
        val driver = getActiveDriver()
        val ok = driver.unpark()
        if (ok) _state.update { it.copy(statusMessage = "已解除停放") }
        if (ok) refreshCapabilities()
        return ok
    }

    /**
     * 查询是否在零位
     */
    suspend fun isAtHome(): Boolean {
        if (_state.value.connectionState != ConnectionState.CONNECTED) return false
        // Exceptions are reported as not at home.
        return try {
            getActiveDriver().isAtHome()
        } catch (e: Exception) { false }
    }

    suspend fun syncToTarget(): Boolean {
        if (_state.value.connectionState != ConnectionState.CONNECTED) {
            _state.update { it.copy(statusMessage = "未连接，无法同步") }
            return false
        }
        // Checks run in order: connected, a goto target exists, not slewing, not parked. The first
        // one that fails sets the message.
        val target = currentTarget
        if (target == null) {
            _state.update { it.copy(statusMessage = "没有上次 Goto 目标，无法同步") }
            return false
        }
        if (_state.value.isSlewing) {
            _state.update { it.copy(statusMessage = "赤道仪正在移动，请先停止") }
            return false
        }
        // 检查停放状态
        val driver = getActiveDriver()
        val parked = driver.isParked()
        if (parked) {
            _state.update { it.copy(statusMessage = "赤道仪已停放，请先解除停放") }
            return false
        }
        Log.i("MountService", "🔄 Sync → name=${target.name}, RA=${target.raDec.ra}h, DEC=${target.raDec.dec}°")
        // Syncs to the stored coordinates of the last goto target, not to the live position.
        val ok = driver.syncTo(target.raDec)
        if (ok) {
            _state.update { it.copy(statusMessage = "同步完成") }
            // 同步后异步刷新赤道仪能力（不阻塞）
            CoroutineScope(Dispatchers.IO).launch {
                refreshCapabilities()
            }
        } else {
            _state.update { it.copy(statusMessage = "同步失败") }
        }
        return ok
    }

    // ══════════════════════════════════════════════
    // 目标缓存 + 附近目标匹配
    // ══════════════════════════════════════════════

    /**
     * 刷新目标缓存（5分钟TTL）
     */
    private suspend fun refreshTargetCache() {
        val now = System.currentTimeMillis()
        // Example: a refresh at time t is reused until t + 300000 ms; at t + 300001 it reloads. An
        // empty repository result triggers a reload on every call.
        if (cachedTargets.isEmpty() || now - lastRefreshTime > cacheTtlMs) {
            cachedTargets = objectRepository.listAllObjects()
            lastRefreshTime = now
            Log.d("MountService", "目标缓存已刷新: ${cachedTargets.size} 个")
        }
    }

    /**
     * 匹配附近目标名（0.5° 阈值）
     * raDec.ra 单位为时（h），目标库 RA 单位也是时，需统一换算为度再进行大圆距离计算
     */
    private suspend fun updateNearestTarget(ra: Double, dec: Double) {
        try {
            refreshTargetCache()
            var nearest: Target? = null
            var minDist = Double.MAX_VALUE
            cachedTargets.forEach { t ->
                // 输入 ra 单位为时（h），目标库 RA 也是时，需换算为度
                val dist = AstroSite.angularSeparation(ra * 15.0, dec, t.raHours * 15.0, t.decDegrees)
                // Only targets within 0.5° count; among them the strictly smallest distance wins,
                // so on a tie the earlier target in the list is kept.
                if (dist < minDist && dist < 0.5) {
                    minDist = dist; nearest = t
                }
            }
            if (nearest != null) {
                val curr = _state.value.matchedTarget
                // State is updated only when the matched id changes, so the stored distance is not
                // refreshed while the same target stays nearest.
                if (curr?.uuid != nearest!!.id) {
                    _state.update { it.copy(matchedTarget = MatchedTarget(nearest!!.id, nearest!!.name, minDist)) }
                }
            } else if (_state.value.matchedTarget != null) {
                _state.update { it.copy(matchedTarget = null) }
            }
        } catch (_: Exception) {}
    }

    // ══════════════════════════════════════════════
    // 协议切换
    // ══════════════════════════════════════════════

    /**
     * 切换通信协议（仅在未连接状态下允许）
     * @param type MountProtocol 目标协议类型
     */
    fun setProtocol(type: MountProtocol) {
        // Only the CONNECTED state blocks the change; CONNECTING, ERROR and DISCONNECTED all allow
        // it.
        if (_state.value.connectionState == ConnectionState.CONNECTED) {
            Log.w("MountService", "⚠️ 已连接状态无法切换协议，请先断开")
            return
        }
        protocol = type
        Log.i("MountService", "🔀 协议切换: $type")
    }

    // ══════════════════════════════════════════════
    // 能力探测
    // ══════════════════════════════════════════════

    /**
     * 探测赤道仪能力
     * 查询驱动支持的功能
     */
    private suspend fun refreshCapabilities() {
        try {
            val driver = getActiveDriver()
            // Several flags just repeat isConnected, and canSync is always true; the driver is
            // queried separately for each entry. Any exception leaves the previous capabilities
            // unchanged.
            _state.update { existing -> existing.copy(capabilities = mapOf(
                "canFindHome" to driver.isConnected(),
                "canPark" to driver.isConnected(),
                "canUnpark" to driver.isConnected(),
                "atHome" to driver.isAtHome(),
                "atPark" to driver.isParked(),
                "canSync" to true,
                "canManualMove" to driver.isConnected(),
            )) }
        } catch (_: Exception) { /* 静默失败不影响使用 */ }
    }
}
