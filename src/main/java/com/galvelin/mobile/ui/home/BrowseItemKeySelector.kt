/*
 * Maps each browse item to its uuid string for use as its key.
 */
package com.galvelin.mobile.ui.home

import com.galvelin.mobile.core.service.BrowseItem

object BrowseItemKeySelector : (BrowseItem) -> String {
    override fun invoke(it: BrowseItem): String = it.uuid
}
