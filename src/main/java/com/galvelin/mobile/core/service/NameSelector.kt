/*
 * Selects a browse item's name as a key for sorting or display.
 */
package com.galvelin.mobile.core.service

object NameSelector : (BrowseItem) -> String {
    override fun invoke(item: BrowseItem) = item.name
}
