/*
 * Fills a button row with the save-settings label, drawn in bold at the theme's titleMedium size;
 * as a RowScope extension it is called only from inside a row's content.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.SettingsSaveButtonContent() {
    Text("保存设置", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
}
