/*
 * Composable hint shown inside a Column: it tells the user to switch on the connection toggle, and
 * says that coordinates then update live and that Goto matches the object being pointed at.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.MountInfoTextLambda() {
    Text(
        text = "💡 打开连接开关以连接赤道仪。\n连接成功后，坐标会实时更新，Goto 后会自动匹配当前指向的天体。",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(12.dp)
    )
}
