/*
 * Holds a chip's label string and draws it as one Text when invoked during composition.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The difficulty chip's label. */
internal class FilterLabelContentLambda(private val label: String) {
    @Composable
    operator fun invoke() {
        Text(label)
    }
}
