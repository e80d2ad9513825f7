/*
 * Draws the emergency stop bar's content as one centered row of white text. A stop icon appears
 * while the mount is slewing or a stop was just confirmed. The text and its weight follow the same
 * two flags, and both icon and text fade with the shared pulse alpha.
 */
package com.galvelin.mobile.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * showStopped and pulseAlpha are state holders read inside invoke, so changes to them recompose
 * this row; isSlewing is a plain value fixed when the object is built.
 */
class EmergencyStopBarBody(
    private val isSlewing: Boolean,
    private val showStopped: MutableState<Boolean>,
    private val pulseAlpha: State<Float>
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Icon and spacer appear in exactly the cases that also make the text bold.
            if (isSlewing || showStopped.value) {
                Icon(
                    imageVector = Icons.Default.Stop,
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp)
                        .alpha(pulseAlpha.value),
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(6.dp))
            }
            Text(
                text = when {
                    showStopped.value -> "✅ 已停止"
                    isSlewing -> "⏹ STOP — 点击停止"
                    else -> "🔭 赤道仪已连接"
                },
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = if (isSlewing || showStopped.value) FontWeight.Bold else FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier = Modifier.alpha(pulseAlpha.value)
            )
        }
    }
}
