/*
 * Selects a browse item's constellation as a key for grouping or sorting.
 */
package com.galvelin.mobile.core.service

object ConstellationSelector : (BrowseItem) -> String {
    override fun invoke(item: BrowseItem) = item.constellation
}
