/*
 * Renders the bold label for the next button from the pager's current page, so it switches to the
 * finishing label once page 3 is reached.
 */
package com.galvelin.mobile.ui.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

class NextButtonLabel(
    private val pagerState: PagerState
) {
    @Composable
    operator fun RowScope.invoke() {
        // Pages 0 to 2 show the advance label, and page 3 onward shows the finish label.
        Text(
            text = if (pagerState.currentPage < 3) "下一步" else "开始使用", fontWeight = FontWeight.Bold
        )
    }
}
