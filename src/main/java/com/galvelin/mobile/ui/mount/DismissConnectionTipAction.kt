/*
 * Records the connection tip as dismissed, both in saved preferences and in the Compose state that
 * hides it now.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.runtime.MutableState
import settings.SettingsRepository

class DismissConnectionTipAction(
    private val settingsStore: SettingsRepository,
    private val tipDismissed: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        settingsStore.prefs.edit().putBoolean("connection_tip_dismissed", true).apply()
        tipDismissed.value = true
    }
}
