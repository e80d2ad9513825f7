/*
 * Renders a labelled value by passing both straight to InfoLine.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.runtime.Composable

/** Info row content. */
@Composable
fun InfoRowContent(label: String, value: String) {
    InfoLine(label, value)
}
