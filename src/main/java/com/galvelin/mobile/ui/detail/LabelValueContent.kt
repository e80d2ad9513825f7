/*
 * Private composable passing one label and value pair straight to DetailRow.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.runtime.Composable

@Composable
private fun LabelValueContent(label: String, value: String) {
    DetailRow(label, value)
}
