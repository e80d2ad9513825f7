/*
 * Applies a chosen observing profile to the settings UI state as a no-argument click handler.
 */
package com.galvelin.mobile.ui.settings

import com.galvelin.mobile.core.observing.ProfilePresets
import com.galvelin.mobile.core.observing.UserProfile
import kotlinx.coroutines.flow.update

internal class SelectProfileAction(
    private val viewModel: SettingsViewModel,
    private val profile: UserProfile
) : () -> Unit {
    override fun invoke() {
        // With no meta entry for this profile name, the current bortle is kept.
        val meta = ProfilePresets.profileMetas[profile.name]
        viewModel.mutableUiState.update {
            it.copy(
                veiProfile = profile.name,
                bortle = meta?.autoBortle ?: it.bortle
            )
        }
    }
}
