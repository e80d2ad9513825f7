package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

// Content of the direction button in MountControlScreen.kt: draws the arrow.
internal class DirectionButtonContentLambda(
    private val arrow: @Composable () -> Unit
) {
    /**
     * The row scope from the button is accepted but unused, so the arrow is laid out by the
     * button's own row.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        arrow()
    }
}
