/*
 * A composable with an empty body, so it emits no UI.
 */
package com.galvelin.mobile.ui.mount

import androidx.compose.runtime.Composable

@Composable
fun EmptyMountComposable() {
    // Renders nothing
}
