package com.galvelin.mobile.ui.mount

import com.galvelin.mobile.ui.detail.MountStatusCollector

/**
 * Runs for as long as the calling coroutine lives, since collect on the service state never
 * returns by itself; cancelling that scope stops the mirroring.
 */
private suspend fun MountControlViewModel.collectStatus() {
        // The one status mirror is MountStatusCollector kind 2.
        mountService.state.collect(MountStatusCollector(this, 2))
    }
