/*
 * Renders the settings About card: a heading, then InfoLine rows for the developer, the version
 * with a build stamp, the license expiry with days remaining, and contact entries. The expiry row
 * reads LicenseManager when composed.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvelin.mobile.core.service.LicenseManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** About card content. */
@Composable
fun ColumnScope.AboutCardContent() {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top) {
        Text("关于", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        // Any exception while parsing or formatting falls back to a dash, so the version row still
        // renders.
        val buildTime = try {
            val expMs = "1782717366827".toLong()
            val sdf: DateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // Fixing the zone makes the 14-digit yyyyMMddHHmmss stamp the same whatever the
            // device's own time zone is.
            sdf.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            sdf.format(Date(expMs))
        } catch (_: Exception) { "—" }
        InfoLine("开发者", "王小乐")
        InfoLine("版本", "0.1.0-preview (${buildTime})")
        val expiryStr = LicenseManager.formatExpiryDate()
        // Whole days left are the millisecond gap divided by 86,400,000 and truncated toward zero.
        // For example, 36 hours left gives 1, and 12 hours past expiry gives 0.
        val remaining = (LicenseManager.expiryMillis.value - System.currentTimeMillis()) / (24 * 3600 * 1000L)
        InfoLine("有效期", "${expiryStr} (剩余${remaining}天)")
        InfoLine("邮箱", "developer@mail.example")
        InfoLine("微信", "sample_dev")
    }
}
