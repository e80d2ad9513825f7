/*
 * Animates the pager one page forward and suspends until the animation ends, so callers need a
 * coroutine.
 */
package com.galvelin.mobile.ui.onboarding

import androidx.compose.foundation.pager.PagerState

class ScrollToNextPage(
    private val pagerState: PagerState
) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
