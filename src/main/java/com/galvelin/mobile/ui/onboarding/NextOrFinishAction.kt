/*
 * Handles a press of the next button as a () -> Unit callback. On pages before the last, it
 * launches a scroll one page forward in the given scope. Otherwise it makes the same first-launch
 * preference writes as MarkSeenAndDismiss and then dismisses.
 */
package com.galvelin.mobile.ui.onboarding

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import settings.SettingsRepository

class NextOrFinishAction(
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val source: String,
    private val settingsRepo: SettingsRepository,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Page 3 is the last page; before it the button advances, on it the onboarding finishes.
        if (pagerState.currentPage < 3) {
            // animateScrollToPage suspends, so it runs in a coroutine and the click handler
            // returns at once.
            coroutineScope.launch {
                ScrollToNextPage(pagerState).invoke()
            }
        } else {
            if (source == "first_launch") {
                settingsRepo.prefs.edit().putBoolean("onboarding_seen", true)
                    .apply()
                settingsRepo.prefs.edit().putInt("onboarding_version", 1)
                    .apply()
            }
            onDismiss()
        }
    }
}
