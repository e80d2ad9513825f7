/*
 * Emits one fixed text label, meaning "go to settings", inside a button row.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.GoToSettingsButtonLabel() {
    Text("去设置")
}
