/*
 * Supplies a reusable lazy-list item as an ItemContent singleton whose lambda draws an empty
 * Spacer in the LazyItemScope.
 */
package com.galvelin.mobile.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** HomeComposables.spacerItem: the 8 dp gap item. */
internal object SpacerItemComposable : ItemContent({ SpacerItemComposable() })

@Composable
private fun LazyItemScope.SpacerItemComposable() {
    // Only the height is set, so the item adds 8 dp of vertical space and nothing else.
    Spacer(Modifier.height(8.dp))
}
