/*
 * Persists the settings form when invoked as a plain `() -> Unit`, for example as a click handler.
 * It takes one snapshot of the view model's UI state and writes each field to its own
 * SharedPreferences key. It then pushes the mount protocol and night-vision flag into
 * `AppContainer` and replaces the object service's calculator. Finally it bumps the recommendation
 * version and posts a confirmation toast back into the same UI state.
 */
package com.galvelin.mobile.ui.settings

import android.util.Log
import com.galvelin.mobile.core.service.MountProtocol
import container.AppContainer
import kotlinx.coroutines.flow.update

class SaveSettingsAction(
    private val viewModel: SettingsViewModel,
) : () -> Unit {
    override fun invoke() {
        // Every write below comes from this single snapshot, so edits made to the UI state while
        // saving do not mix into one save.
        val state = viewModel.mutableUiState.value
        // Each key gets its own `edit()`/`apply()`. `apply()` updates the in-memory preferences at
        // once and writes to disk in the background.
        viewModel.settingsPrefs.prefs.edit()
            .putString("alpaca_host", state.alpacaHost).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putString("alpaca_port", state.alpacaPort).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putString("alpaca_device", state.alpacaDeviceNumber).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putString("observer_lat", state.observerLat).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putString("observer_lon", state.observerLon).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putString("observer_height", state.observerHeight).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putString("matching_threshold", state.matchingThreshold).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putString("altitude_threshold", state.altitudeThreshold).apply()
        // Any mount type without an explicit branch is stored as "alpaca".
        val mountTypeValue = when (state.mountType) {
            MountType.LX200 -> "lx200"
            MountType.EVOLUTION -> "nexstar"
            MountType.IOPTRON -> "ioptron"
            MountType.SYNSCAN -> "synscan"
            else -> "alpaca"
        }
        viewModel.settingsPrefs.prefs.edit()
            .putString("mount_type", mountTypeValue).apply()
        // Mirrors the stored mapping: each mount type selects the protocol of the same name, though
        // the EVOLUTION mount is saved as "nexstar".
        AppContainer.mountController
            .setProtocol(
                when (state.mountType) {
                    MountType.LX200 -> MountProtocol.LX200
                    MountType.EVOLUTION -> MountProtocol.EVOLUTION
                    MountType.IOPTRON -> MountProtocol.IOPTRON
                    MountType.SYNSCAN -> MountProtocol.SYNSCAN
                    else -> MountProtocol.ALPACA
                },
            )
        viewModel.settingsPrefs.prefs.edit()
            .putString("vei_profile", state.veiProfile).apply()
        // Bortle is the only value stored with `putInt`, so it must be read back as an int, not a
        // string.
        viewModel.settingsPrefs.prefs.edit()
            .putInt("bortle", state.bortle).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putString("vei_difficulty", state.difficultyFilter).apply()
        viewModel.settingsPrefs.prefs.edit()
            .putBoolean("night_vision", state.nightVision).apply()
        // Updating the shared flag lets observers outside this screen react to night vision
        // without reading preferences.
        AppContainer.nightVisionMode.value = state.nightVision
        // A new calculator is built after all preference writes have been applied. Anything the
        // factory reads from these preferences therefore already sees the new in-memory values.
        AppContainer.astroObjectService.calculator =
            AppContainer.calculatorFactory().create()
        Log.i("ObjectRepository", "✅ CelestialCalculator 已更新")
        // Incrementing the counter gives observers of `recommendationVersion` a new value even
        // when no setting changed, for example from 3 to 4. The log line below reads it after the
        // increment.
        AppContainer.recommendationVersion.value += 1
        Log.i("AppContainer", "🔄 推荐引擎已刷新 (version=${AppContainer.recommendationVersion.value})")
        // `update` copies the current state with only the toast text changed, leaving the saved
        // fields as they are.
        viewModel.mutableUiState.update { it.copy(toastMessage = "✅ 设置已保存，推荐列表已刷新") }
    }
}
