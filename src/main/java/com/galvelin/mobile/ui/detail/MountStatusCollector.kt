/*
 * Turns each emitted value into a state change or a refresh on its owner view model. The value
 * type must match kind: kind 0 and any kind above 1 expect a MountState, and kind 1 expects a
 * Number whose positive value triggers a refresh. Kind 0 only ever clears isSlewing. The mount
 * control branch rebuilds nearly all of that screen's state from each MountState. Neither value
 * nor owner is checked before its cast, so a mismatched pairing throws ClassCastException.
 */
package com.galvelin.mobile.ui.detail

import androidx.lifecycle.ViewModel
import com.galvelin.mobile.core.service.ConnectionState
import com.galvelin.mobile.core.service.MountState
import com.galvelin.mobile.ui.home.HomeViewModel
import com.galvelin.mobile.ui.mount.MountConnectionState
import com.galvelin.mobile.ui.mount.MountControlViewModel
import com.galvelin.mobile.ui.mount.decString
import com.galvelin.mobile.ui.mount.raString
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// kind selects which view model this collector feeds: 0 detail, 1 home, otherwise mount control.
class MountStatusCollector(val owner: ViewModel, val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as MountState
                // Only the move out of slewing matters here, and the current-value check skips a
                // redundant update when the flag is already false.
                if (!state.isSlewing) {
                    // This bare cast smart-casts owner for the lines below, and it throws if kind
                    // 0 was paired with another view model.
                    owner as ObjectDetailViewModel
                    if (owner._uiState.value.isSlewing) {
                        owner._uiState.update { it.copy(isSlewing = false) }
                    }
                }
            }

            1 -> {
                val pendingCount = (value as Number).toInt()
                if (pendingCount > 0) {
                    owner as HomeViewModel
                    owner.refresh()
                }
            }

            else -> {
                val state = value as MountState
                val radec = state.currentRaDec
                owner as MountControlViewModel
                val rawAz = state.rawAzimuthDeg
                val rawAlt = state.rawAltitudeDeg
                // Azimuth and altitude reported by the mount take priority. Only when either one
                // is missing are both computed from RA/Dec at the current time, and with neither
                // source both end up null.
                val altAz = if (rawAz != null && rawAlt != null) {
                    Pair(rawAz, rawAlt)
                } else if (radec != null) {
                    val calc = owner.settings.calculator()
                    val now = System.currentTimeMillis()
                    Pair(
                        calc.getAzimuth(radec.ra, radec.dec, now),
                        calc.getAltitude(radec.ra, radec.dec, now)
                    )
                } else {
                    null
                }
                // The pair is (azimuth, altitude), so second is altitude and first is azimuth.
                val alt = altAz?.second
                val az = altAz?.first
                val goto = state.lastGotoTarget
                val gotoName = goto?.name
                val gotoRa = goto?.raDec?.raString()
                val gotoDec = goto?.raDec?.decString()
                val capabilities = state.capabilities
                // capabilities is an untyped map. A missing key or a null value reads as false,
                // while a non-Boolean value throws on the cast.
                val canFindHome = capabilities["canFindHome"] as Boolean? ?: false
                val canPark = capabilities["canPark"] as Boolean? ?: false
                val canUnpark = capabilities["canUnpark"] as Boolean? ?: false
                val isAtPark = capabilities["atPark"] as Boolean? ?: false
                val canSync = capabilities["canSync"] as Boolean? ?: false
                val canManualMove = capabilities["canManualMove"] as Boolean? ?: false

                owner.mutableState.update { s ->
                    s.copy(
                        connectionState = when (state.connectionState) {
                            ConnectionState.CONNECTED -> MountConnectionState.CONNECTED
                            ConnectionState.CONNECTING -> MountConnectionState.CONNECTING
                            ConnectionState.ERROR -> MountConnectionState.ERROR
                            ConnectionState.DISCONNECTED -> MountConnectionState.DISCONNECTED
                        },
                        statusMessage = state.statusMessage,
                        currentRaDec = radec,
                        currentAltitude = alt,
                        currentAzimuth = az,
                        currentTargetName = state.matchedTarget?.name,
                        isSlewing = state.isSlewing,
                        canFindHome = canFindHome,
                        canPark = canPark,
                        canUnpark = canUnpark,
                        isAtPark = isAtPark,
                        syncTargetName = gotoName,
                        syncTargetRa = gotoRa,
                        syncTargetDec = gotoDec,
                        canSync = canSync,
                        canManualMove = canManualMove,
                        calibrationPanelExpanded = if (goto == null) {
                            false
                        } else {
                            s.calibrationPanelExpanded
                        }
                    )
                }
            }
        }
    }
}
