/*
 * Renders the mount's current pointing as two rows: a compass canvas beside an eight-point
 * direction label for azimuth, and a coloured progress bar beside a numeric readout for altitude.
 * Both angles come from a single read of the UI state during composition, so the card redraws
 * whenever that state changes.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// ═══════════════════════════════════════════════════════════════════
// 姿态数据
// ═══════════════════════════════════════════════════════════════════

@Composable
fun ColumnScope.MountOrientationCardContent(uiState: State<MountUiState>) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = "📍 当前指向",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(12.dp))

        // Reading `.value` inside composition subscribes this composable to the state, so each new
        // MountUiState triggers recomposition.
        val mountState = uiState.value
        // The `!!` throws NullPointerException when either angle is null, so this card must only
        // be composed once both currentAzimuth and currentAltitude are set.
        val azimuth = mountState.currentAzimuth!!
        val altitude = mountState.currentAltitude!!

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 方位：指南针风格
            Canvas(
                modifier = Modifier.size(80.dp),
                onDraw = createCompassPointerDraw(
                    outlineColor = MaterialTheme.colorScheme.outline,
                    az = azimuth,
                    pointerColor = MaterialTheme.colorScheme.primary
                )
            )
            Spacer(modifier = Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.Top) {
                // Splits the circle into eight 45° sectors centred on the compass points; north
                // straddles 0°, so it is matched both below 22.5 and at or above 337.5. For
                // example, 100 → 东 and 350 → 北; negative values also fall into 北.
                val direction = when {
                    azimuth < 22.5 || azimuth >= 337.5 -> "北"
                    azimuth < 67.5 -> "东北"
                    azimuth < 112.5 -> "东"
                    azimuth < 157.5 -> "东南"
                    azimuth < 202.5 -> "南"
                    azimuth < 247.5 -> "西南"
                    azimuth < 292.5 -> "西"
                    azimuth < 337.5 -> "西北"
                    else -> "北"
                }
                // `%.0f` rounds to whole degrees using the default locale, so 359.6 displays as "北
                // 360°" even though the sector is north.
                Text(
                    text = "$direction ${String.format("%.0f", azimuth)}°",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "方位角",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // 高度角：进度条风格
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The row weight lets the bar take whatever width remains after the spacer and the
            // numeric text.
            LinearProgressIndicator(
                progress = AltitudeFraction(altitude),
                modifier = Modifier
                    .weight(1f)
                    .height(10.dp),
                color = when {
                    // Bar colour bands: above 45° primary, above 20° up to 45° tertiary, and 20°
                    // or below (including negative, below-horizon values) error.
                    altitude > 45 -> MaterialTheme.colorScheme.primary
                    altitude > 20 -> MaterialTheme.colorScheme.tertiary
                    else -> MaterialTheme.colorScheme.error
                },
                trackColor = MaterialTheme.colorScheme.surfaceVariant
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The text uses its own 30° threshold, independent of the bar's bands; at 35° the bar
            // is tertiary while the number is primary.
            Text(
                text = "${String.format("%.1f", altitude)}°",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = if (altitude > 30) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // This label sits under the whole altitude row, not beside the number as the azimuth label
        // does.
        Text(
            text = "高度角",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
