/*
 * Reads mount connection settings from preferences, chooses a protocol and fallback port from the
 * configured driver name, and connects through mountService. The protocol is set before connect,
 * and for ioptron or nexstar the site coordinates are pushed to the drivers first. On failure, the
 * service's status message becomes a toast in the view state.
 */
package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.core.driver.MountConfig
import com.galvelin.mobile.core.service.MountProtocol
import kotlinx.coroutines.flow.update

suspend fun MountControlViewModel.connect() {
        val prefs      = settings.prefs
        val hostname   = prefs.getString("alpaca_host", "127.0.0.1") ?: "127.0.0.1"
        val portText   = prefs.getString("alpaca_port", "11111") ?: "11111"
        // Any unrecognised driver name falls back to port 11111 here and to ALPACA below.
        val (mType, mPort) = settings.getMountProtocol().let { driver ->
            driver to when (driver) {
                "ioptron"   -> 8899
                "nexstar"   -> 2000
                "lx200"     -> 9999
                "synscan"   -> 11881
                else        -> 11111
            }
        }

        // 协议选择
        val protocol = when (mType) {
            "ioptron"  -> MountProtocol.IOPTRON
            "nexstar"  -> MountProtocol.EVOLUTION
            "lx200"    -> MountProtocol.LX200
            "synscan"  -> MountProtocol.SYNSCAN
            else       -> MountProtocol.ALPACA
        }
        mountService.setProtocol(protocol)

        // Sync site lat/lon from prefs to the iOptron/Evolution drivers before connecting.
        if (mType == "ioptron" || mType == "nexstar") {
            // A stored value that isn't numeric parses to 31.0, not to the string default.
            val locLat = (prefs.getString("observer_lat", "31.317") ?: "31.317").toDoubleOrNull() ?: 31.0
            val locLon = (prefs.getString("observer_lon", "121.667") ?: "121.667").toDoubleOrNull() ?: 121.0
            // Both drivers get the same coordinates, whichever of the two was selected.
            mountService.ioptronDriver.siteLatitude  = locLat
            mountService.ioptronDriver.siteLongitude = locLon
            mountService.evolutionDriver.latitude  = locLat
            mountService.evolutionDriver.longitude = locLon
        }

        // The stored alpaca_port wins whenever it parses. With lx200 and no stored port, the port
        // is 11111 from the string default, not 9999; only text such as "abc" yields 9999.
        val config = MountConfig(
            host         = hostname,
            port         = portText.toIntOrNull() ?: mPort,
            deviceNumber = prefs.getString("alpaca_device", "0")?.toIntOrNull() ?: 0
        )
        val connected = mountService.connect(config)
        if (!connected) {
            // 连接失败时以 toast 提示错误信息
            val errMsg = mountService.state.value.statusMessage
            mutableState.update { s -> s.copy(toastMessage = "❌ $errMsg") }
        }
    }
