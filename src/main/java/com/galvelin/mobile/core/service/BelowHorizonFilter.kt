/*
 * Keeps only browse items that are not above the horizon.
 */
package com.galvelin.mobile.core.service

object BelowHorizonFilter : (BrowseItem) -> Boolean {
    override fun invoke(item: BrowseItem) = !item.aboveHorizon
}
