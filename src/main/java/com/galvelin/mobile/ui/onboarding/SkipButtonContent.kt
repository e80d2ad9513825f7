package com.galvelin.mobile.ui.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label content for the skip button, written as a RowScope extension so it can be passed as a
 * button's content lambda.
 */
class SkipButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Text("跳过")
    }
}
