/*
 * Draws the filter-and-matching settings card as a padded column with a title and two
 * decimal-keyboard text fields, one per threshold. Because invoke is an extension on ColumnScope,
 * it can only be called from inside a column scope, for example with(card) { invoke() }.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * 筛选与匹配卡片：天体匹配阈值与最低高度角输入。
 * 读取 [SettingsUiState]，变更交给 SettingsViewModel。
 */
class FilterMatchCardContent(
    private val uiState: State<SettingsUiState>,
    private val viewModel: SettingsViewModel
) {
    /**
     * uiState.value is read during composition, so the card recomposes whenever that State
     * changes.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The 16dp inner padding and the 12dp spacer below the title set the card's spacing.
        Column(modifier = Modifier.padding(16.dp)) {
            Text("筛选与匹配", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.height(12.dp))

            // The field shows the raw matchingThreshold from the UI state, and each edit goes
            // through SetMatchingThresholdAction.
            SettingsTextField(
                label = "天体匹配阈值（度）",
                value = uiState.value.matchingThreshold,
                onValueChange = SetMatchingThresholdAction(viewModel),
                keyboardType = KeyboardType.Decimal
            )

            // The minimum-altitude field writes through SetAltitudeThresholdAction.
            SettingsTextField(
                label = "最低高度角（度）",
                value = uiState.value.altitudeThreshold,
                onValueChange = SetAltitudeThresholdAction(viewModel),
                keyboardType = KeyboardType.Decimal
            )
        }
    }
}
