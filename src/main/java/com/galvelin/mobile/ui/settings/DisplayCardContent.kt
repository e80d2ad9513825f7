/*
 * Draws the display section of the settings screen as a padded column with a heading and two rows
 * split by a divider. The first row pairs a label with a switch that mirrors `nightVision` from
 * the shared UI state and routes toggles to an action object built from the view model. The second
 * row opens onboarding through the caller's callback.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.DisplayCardContent(
    uiState: State<SettingsUiState>,
    viewModel: SettingsViewModel,
    onOpenOnboarding: () -> Unit,
) {
    // The 16dp padding applies to the card's whole content, and the heading, rows and spacers
    // stack from the top in source order.
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
        Text("显示", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text column all width the switch does not need, so long
            // descriptions wrap instead of pushing the switch off the row.
            Column(Modifier.weight(1f)) {
                Text("夜视模式", fontWeight = FontWeight.Medium)
                Text(
                    "纯黑底+暗红，保护暗视力",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Reading `uiState.value` here makes this composable recompose when the state changes.
            // The switch only shows a new position after `NightVisionChangedAction` causes
            // `nightVision` in that state to change.
            Switch(
                checked = uiState.value.nightVision,
                onCheckedChange = NightVisionChangedAction(viewModel),
            )
        }
        Spacer(Modifier.height(8.dp))
        HorizontalDivider()
        Spacer(Modifier.height(8.dp))
        // Both the whole row and the trailing button call `onOpenOnboarding`, so a tap anywhere on
        // the row has the same effect as pressing the button.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onOpenOnboarding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text("快速开始", fontWeight = FontWeight.Medium)
                Text(
                    "了解推荐、语音、连接和夜视模式",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // The button's content lambda passes its `RowScope` receiver, the current composer and
            // 0 to `SettingsComposables.onboardingButtonLabel`, which draws the label.
            TextButton(onClick = onOpenOnboarding, content = { SettingsComposables.onboardingButtonLabel(this, currentComposer, 0) })
        }
    }
}
