/*
 * Wraps the search field's leading icon in a PlainContent singleton; contentDescription is null,
 * so accessibility services treat the icon as decorative.
 */
package com.galvelin.mobile.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** HomeComposables.searchIcon: the search field's leading icon. */
internal object SearchIconComposable : PlainContent({ SearchIconComposable() })

@Composable
private fun SearchIconComposable() {
    Icon(Icons.Default.Search, contentDescription = null)
}
