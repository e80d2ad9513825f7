package com.galvelin.mobile.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class EmergencyStopBarUpdateDuplicate(
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // Fixes the modifier at construction so callers just invoke this.
        EmergencyStopBar(modifier = modifier)
    }
}
