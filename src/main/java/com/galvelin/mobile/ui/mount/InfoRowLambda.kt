package com.galvelin.mobile.ui.mount

import androidx.compose.runtime.Composable

// Recomposition lambda that re-runs DetailLine with its captured arguments.
internal class InfoRowLambda(
    private val label: String,
    private val value: String
) {
    @Composable
    operator fun invoke() {
        // Label comes first and value second; swapping them swaps the displayed text.
        DetailLine(label, value)
    }
}
