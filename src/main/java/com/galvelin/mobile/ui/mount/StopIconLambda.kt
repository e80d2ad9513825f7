package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable that draws the filled Stop icon at 28dp inside a Row. Its "停止" content description is
 * what accessibility services announce for it.
 */
@Composable
fun RowScope.StopIconLambda() {
    Icon(
        Icons.Default.Stop,
        contentDescription = "停止",
        modifier = Modifier.size(28.dp)
    )
}
