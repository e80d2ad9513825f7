package com.galvelin.mobile.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.currentComposer
import com.galvelin.mobile.core.service.BrowseItem

/**
 * Emits one sticky header per map key, followed by that group's items, in the map's iteration
 * order; an empty map still yields the footer.
 */
class GroupedListBuilder(
    private val grouped: Map<String, List<BrowseItem>>,
    private val onObjectClick: (String) -> Unit
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(scope: LazyListScope) {
        grouped.forEach { (category, items) ->
            scope.stickyHeader(key = category) {
                StickyHeaderTitle(constellation = category)
            }
            // Keys from BrowseItemKeySelector must be unique across all groups, since every group
            // shares one lazy list; headers use category names as keys too.
            scope.items(
                items = items,
                key = BrowseItemKeySelector,
                contentType = NullResultLambda()
            ) { item ->
                browseCard(item, onClick = { onObjectClick(item.uuid) })
            }
        }
        // Trailing item after all groups
        scope.item {
            HomeComposables.listFooter(this, currentComposer, 0)
        }
    }
}
