/*
 * Wraps the retry button's label in a RowContent singleton whose lambda draws one Text within the
 * caller's RowScope.
 */
package com.galvelin.mobile.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvelin.mobile.RowContent

/** HomeComposables.retryLabel: the retry button label. */
internal object RetryLabelComposable : RowContent({ RetryLabelComposable() })

@Composable
private fun RowScope.RetryLabelComposable() {
    Text("重试")
}
