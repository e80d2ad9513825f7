/*
 * Renders a fixed Chinese label as a Text in a RowScope, such as a button's content row.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.CancelButtonText() {
        Text("取消")
    }
