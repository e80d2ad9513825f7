/*
 * Renders the observer-location settings card. It shows a title and three text fields for
 * latitude, longitude and height. Each field shows a value read from the current SettingsUiState
 * and reports edits through its own change action built on the shared view model. Because the
 * values are read through State.value during composition, the card recomposes when the view model
 * publishes new state.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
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

internal class ObserverLocationCardContent(
    private val uiState: State<SettingsUiState>,
    private val viewModel: SettingsViewModel,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
            Text(text = "观测者位置", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(12.dp))
            SettingsTextField("纬度（度）",       uiState.value.observerLat,    LatitudeChangedAction(viewModel),    KeyboardType.Decimal)
            SettingsTextField("经度（度）",       uiState.value.observerLon,    LongitudeChangedAction(viewModel),    KeyboardType.Decimal)
            // Height asks for a Number keyboard, while the two angle fields ask for a Decimal
            // keyboard.
            SettingsTextField("海拔高度（米）",   uiState.value.observerHeight, HeightChangedAction(viewModel),   KeyboardType.Number)
        }
    }
}
