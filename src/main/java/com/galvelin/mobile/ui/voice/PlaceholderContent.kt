/*
 * Emits no UI, so it fills any slot that needs empty content.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.runtime.Composable

@Composable
internal fun PlaceholderContent() {
}
