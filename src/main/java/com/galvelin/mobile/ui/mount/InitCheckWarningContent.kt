/*
 * Lays out a padded warning card body: a header row pairs a warning emoji with the bold title
 * "initialization check", and a short explanatory paragraph follows it. The title and paragraph
 * use the theme's onErrorContainer color, so they read correctly on an error-container background.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.InitCheckWarningContent() {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Text("⚠️", style = MaterialTheme.typography.headlineSmall)
                Spacer(modifier = Modifier.width(8.dp))
                Text("初始化检查", color = MaterialTheme.colorScheme.onErrorContainer, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The message asks the user to confirm the mount has finished a 1 to 3 star alignment
            // with its handset or app, then to turn on tracking and check that the azimuth and
            // altitude shown below match where the telescope really points.
            Text("请确认赤道仪已完成校准（使用手柄或专用 App 执行 1-3 星校准）。校准完成后打开跟踪，观察下方方位角/高度角是否与望远镜实际指向一致。", color = MaterialTheme.colorScheme.onErrorContainer, style = MaterialTheme.typography.bodySmall)
    }
}
