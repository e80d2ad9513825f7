package com.galvelin.mobile.ui.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvelin.mobile.core.service.ConnectionState
import container.AppContainer
import kotlinx.coroutines.launch

/**
 * Emergency stop bar — a tap dispatches a halt to the mount.
 * Hidden while the mount is disconnected.
 */
@Composable
fun EmergencyStopBar(
    modifier: Modifier = Modifier,
) {
    // The bar reads its mount service from the container, not from a parameter, so any screen can
    // place it without wiring.
    val mountSvc = AppContainer.mountController
    val mountState by mountSvc.state.collectAsState()
    val scope = rememberCoroutineScope()
    var isHalting by remember { mutableStateOf(false) }

    // Returning early after the hooks above keeps their call order stable across recompositions;
    // the bar simply emits nothing while the mount is disconnected and reappears once it connects.
    if (mountState.connectionState == ConnectionState.DISCONNECTED) return

    // Slewing drives both the pulsing text alpha and the red background, so the halt bar stands
    // out while the mount is moving.
    val isActive = mountState.isSlewing
    // Pulses while the mount is slewing
    val alpha by animateFloatAsState(
        targetValue = if (isActive) 1f else 0.7f,
        animationSpec = if (isActive)
            infiniteRepeatable(
                animation = tween(500),
                repeatMode = RepeatMode.Reverse,
            )
        else
            tween(300),
    )
    // Halting takes priority over slewing, so the colour confirms the tap even while the mount
    // state still reports slewing.
    val bgColor by animateColorAsState(
        targetValue = when {
            isHalting -> Color(0xFF336633)
            isActive  -> Color(0xFFCC0000)
            else      -> Color(0xFF333333)
        },
    )

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = !isHalting) {
                // Halting is set before stop so the click is disabled at once and a second tap
                // cannot queue another halt during the call.
                scope.launch {
                    isHalting = true
                    mountSvc.stop()
                    // Keeps the halted label and colour visible for 800 ms after stop returns,
                    // then re-enables the bar; the label switches back to slewing only once
                    // the mount state updates.
                    kotlinx.coroutines.delay(800)
                    isHalting = false
                }
            },
        shape = RoundedCornerShape(4.dp),
        color = bgColor,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = if (isHalting) "HALTED" else if (isActive) "长按急停" else "急停",
                color = Color(0xFFFFFFFF),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f).alpha(alpha),
                textAlign = TextAlign.Center,
            )
        }
    }
}
