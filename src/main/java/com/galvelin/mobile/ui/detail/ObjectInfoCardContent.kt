/*
 * Fills the object card with label/value rows taken from ObjectDetailInfo. It adds a
 * dynamic-coordinates tag for planets and ends with an altitude bar.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 天体卡片内容区
 */
@Composable
internal fun ColumnScope.ObjectInfoCardContent(info: ObjectDetailInfo) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
        // 行星动态标记
        if (info.isPlanet) {
            Text("🪐 动态坐标", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
            Spacer(Modifier.height(4.dp))
        }
        // 基础信息行
        DetailRow("类型", info.objectType)
        if (info.showMagnitude) DetailRow("视星等", info.magnitudeDisplay)
        // Altitude is shown to one decimal, so 23.456 becomes 23.5°. The format uses the default
        // locale.
        DetailRow("高度角", "%.1f°".format(info.altitude))
        DetailRow("方位", run {
            // Kotlin's % keeps the sign of the dividend, so -30 stays -30. Adding 360 turns it
            // into 330, and 370 reduces to 10, so every finite azimuth lands in [0, 360).
            val az = info.azimuth % 360.0
            val normalizedAz = if (az < 0) az + 360.0 else az
            // Eight 45° sectors are centred on the compass points. North wraps around 0, so it
            // alone needs two bounds: 340 gives north and 100 gives east.
            when {
                normalizedAz < 22.5 || normalizedAz >= 337.5 -> "北方 ↑"
                normalizedAz < 67.5  -> "东北 ↗"
                normalizedAz < 112.5 -> "东方 →"
                normalizedAz < 157.5 -> "东南 ↘"
                normalizedAz < 202.5 -> "南方 ↓"
                normalizedAz < 247.5 -> "西南 ↙"
                normalizedAz < 292.5 -> "西方 ←"
                else                 -> "西北 ↖"
            }
        })
        DetailRow("赤经赤纬", "${info.raDisplay}  ${info.decDisplay}")
        DetailRow("目视评分", "${info.veiScore} / 5")

        Spacer(Modifier.height(8.dp))
        // 高度角指示条
        AltitudeBar(info.altitude)
    }
}
