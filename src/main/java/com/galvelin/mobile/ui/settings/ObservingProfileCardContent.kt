/*
 * Draws the observing-profile settings card: a radio list of preset profiles, a Bortle slider with
 * end labels, and a row of difficulty filter chips. Each control reads its current value from the
 * shared uiState and passes user input to a small action object built around the view model, so
 * the card holds no state of its own. Because every value is read through uiState.value, the card
 * redraws whenever that State changes.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvelin.mobile.core.observing.ProfilePresets

/**
 * Takes a State rather than a plain SettingsUiState so that each uiState.value read inside Content
 * is tracked by Compose and triggers recomposition when the value changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class ObservingProfileCardContent(
    private val uiState: State<SettingsUiState>,
    private val viewModel: SettingsViewModel,
) {
    /**
     * As a ColumnScope extension, Content can only be called inside a Column-like scope; it then
     * adds its own padded inner Column to that scope.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = "今晚怎么看",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            Spacer(Modifier.height(12.dp))

            // Profile selector
            ProfilePresets.profiles.forEach { profile ->
                val defaultProfile = ProfilePresets.defaultProfile
                // meta is null when no metadata is keyed under the profile name; the label then
                // falls back to the raw name, and no subtitle is drawn.
                val meta = ProfilePresets.profileMetas[profile.name]
                val profileName = profile.name
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A radio shows as selected only when its name equals the stored
                        // veiProfile string, so if no preset name matches, every radio is
                        // unselected.
                        RadioButton(
                            selected = uiState.value.veiProfile == profileName,
                            onClick = SelectProfileAction(viewModel, profile),
                        )
                        Text(
                            text = meta?.label ?: profileName,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // Profile description
                    if (uiState.value.veiProfile == profileName && meta != null) {
                        // Only the selected profile's subtitle is shown, so the list grows by one
                        // indented line when a profile that has metadata is picked.
                        Text(
                            text = meta.subtitle,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(start = 48.dp, bottom = 4.dp),
                        )
                    }
                }
            }

            Spacer(Modifier.height(8.dp))


            // Bortle is held as a whole number, so a value of 3 displays as "3".
            Text(
                text = "波特尔等级: ${uiState.value.bortle}",
                style = MaterialTheme.typography.bodyMedium,
            )
            // valueRange 1..9 with steps = 7 gives seven stops between the ends, so the slider
            // snaps to the nine whole values 1 through 9.
            Slider(
                value = uiState.value.bortle.toFloat(),
                onValueChange = BortleChangedAction(viewModel),
                valueRange = 1f..9f,
                steps = 7,
            )
            // SpaceBetween pushes the two labels to opposite edges, under the slider's 1 and 9
            // ends.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "1 极黑",
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(
                    text = "9 内城",
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            Spacer(Modifier.height(8.dp))

            // Difficulty filter
            Text(
                text = "难度筛选",
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(4.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each pair maps a stored value to the label shown on its chip. A chip is selected
                // when difficultyFilter equals its value, so a stored value outside these four
                // leaves every chip unselected. Tapping a chip sends its value, not its label, to
                // SetFilterAction.
                listOf(
                    "all" to "均衡",
                    "easy" to "容易",
                    "medium" to "中等",
                    "hard" to "困难",
                ).forEach { (value, label) ->
                    FilterChip(
                        selected = uiState.value.difficultyFilter == value,
                        onClick = SetFilterAction(viewModel, value),
                        label = { FilterLabelContentLambda(label)() },
                    )
                }
            }
        }
    }
}
