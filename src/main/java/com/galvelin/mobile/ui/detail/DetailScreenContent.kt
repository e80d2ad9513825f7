/*
 * Holds the detail screen's arguments, so calling the object composes ObjectDetailScreen with them
 * passed through unchanged.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.runtime.Composable

class DetailScreenContent(
    private val objectId: String,
    private val onNavigateBack: () -> Unit,
    private val viewModel: ObjectDetailViewModel
) {
    @Composable
    operator fun invoke() {
        ObjectDetailScreen(
            objectId = objectId, onNavigateBack = onNavigateBack, viewModel = viewModel
        )
    }
}
