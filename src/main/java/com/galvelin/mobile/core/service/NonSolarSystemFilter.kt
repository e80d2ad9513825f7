/*
 * Keeps items whose constellation field differs from the solar-system group label.
 */
package com.galvelin.mobile.core.service

object NonSolarSystemFilter : (BrowseItem) -> Boolean {
    override fun invoke(item: BrowseItem) = item.constellation != "太阳系天体"
}
