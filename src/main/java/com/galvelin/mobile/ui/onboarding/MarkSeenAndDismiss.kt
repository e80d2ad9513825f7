/*
 * Dismisses the onboarding as a plain () -> Unit callback, first recording it as seen at version
 * 1, but only when the source is "first_launch".
 */
package com.galvelin.mobile.ui.onboarding

import settings.SettingsRepository

class MarkSeenAndDismiss(
    private val source: String?, private val settingsRepo: SettingsRepository, private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (source == "first_launch") {
            settingsRepo.prefs.edit().putBoolean("onboarding_seen", true)
                .apply()
            settingsRepo.prefs.edit().putInt("onboarding_version", 1)
                .apply()
        }
        // Runs for every source, after the preference writes are queued.
        onDismiss()
    }
}
