package com.galvelin.mobile.core.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Adaptive polling: 3s while slewing, 10s otherwise, 30s when auto-polling is off. */
internal suspend fun MountController.pollingLoop(scope: CoroutineScope) {
    // The loop stops only when the scope is cancelled; cancellation during delay also ends it
    // before polling.
    while (scope.isActive) {
        val interval = if (!autoPollEnabled) 30_000L
            else if (_state.value.isSlewing) 3_000L else 10_000L
        // Waiting comes first, so the first poll here lands one interval after start.
        delay(interval)
        poll()
    }
}
