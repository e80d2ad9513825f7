/*
 * Draws the mount connection section of the settings screen from a State of SettingsUiState and
 * sends every user edit to a small action object bound to the view model. Each recomposition reads
 * the current state value, so the chip selection, the field contents and the gateway row follow
 * whatever the view model last published. Choosing a protocol chip, editing host, port or device
 * number, and tapping a gateway button each build a fresh action that writes back through the view
 * model. Apart from the chip row's scroll position, nothing here keeps its own state.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

internal class MountConnectionCardContent(
    private val uiState: State<SettingsUiState>,
    private val viewModel: SettingsViewModel
) {
    @Composable
    operator fun invoke(
        cardScope: ColumnScope
    ) {
        // This keeps the State holder itself, not a snapshot, so each .value read below sees the
        // latest UI state and ties this composable to its changes.
        val state = uiState
        androidx.compose.foundation.layout.Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
            androidx.compose.material3.Text(
                text = "\u8d64\u9053\u4eea\u8fde\u63a5",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(modifier = Modifier.height(12.dp))
            androidx.compose.material3.Text(text = "协议类型", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.height(4.dp))
            // Scrolls sideways so every protocol chip stays reachable when the chips together are
            // wider than the card.
            androidx.compose.foundation.layout.Row(modifier = Modifier
                .horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip is drawn per MountType entry, and a chip shows as selected only when it
                // equals the stored mountType. Tapping a chip passes that type to
                // SelectMountTypeAction.
                MountType.entries.forEach { type ->
                    FilterChip(selected = state.value.mountType == type, onClick = SelectMountTypeAction(viewModel, type), label = {
                            ProtocolChipLabel(type)
                        }
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Host text goes to UpdateHostAction exactly as typed, with no checking at this point.
            SettingsTextField(label = "主机地址", value = state.value.alpacaHost, onValueChange = UpdateHostAction(viewModel))
            // A non-null detected gateway is shown together with a shortcut. A null gateway
            // instead shows the not-connected row further down.
            val gw = state.value.detectedGateway
            if (gw != null) {
                androidx.compose.foundation.layout.Row(modifier = Modifier
                    .padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    androidx.compose.material3.Text(
                        text = "📶 WiFi 网关: " + gw,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    // This is an exact string comparison, so a host that differs from the gateway
                    // even by a trailing space still shows the use-gateway button. Only an
                    // identical host swaps the button for the check label.
                    if (gw != state.value.alpacaHost) {
                        Spacer(modifier = Modifier.width(8.dp))
                        TextButton(onClick = UseGatewayAction(viewModel), modifier = Modifier.height(28.dp), contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp), content = { SettingsComposables.useGatewayButtonLabel(this, currentComposer, 0) })
                    } else {
                        Spacer(modifier = Modifier.width(8.dp))
                        androidx.compose.material3.Text(
                            text = "✓ 已使用",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
            // This cannot run together with the block above, so only one gateway row is ever
            // drawn. This row offers a fresh detection through RedetectGatewayAction.
            if (state.value.detectedGateway == null) {
                androidx.compose.foundation.layout.Row(modifier = Modifier
                    .padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    androidx.compose.material3.Text(
                        text = "📡 未连接 WiFi",
                        color = MaterialTheme.colorScheme.error.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    TextButton(onClick = RedetectGatewayAction(viewModel), modifier = Modifier.height(28.dp), contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp), content = { SettingsComposables.redetectButtonLabel(this, currentComposer, 0) })
                }
            }
            // The number keyboard only shapes input. Port and device number are still stored as
            // strings, with no range check here.
            SettingsTextField(label = "端口", value = state.value.alpacaPort, onValueChange = UpdatePortAction(viewModel), keyboardType = KeyboardType.Number)
            SettingsTextField(label = "设备编号", value = state.value.alpacaDeviceNumber, onValueChange = UpdateDeviceAction(viewModel), keyboardType = KeyboardType.Number)
        }
    }
}
