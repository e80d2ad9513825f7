/*
 * Gives every lazy-list item a null content type; GroupedListBuilder passes it as contentType.
 */
package com.galvelin.mobile.ui.home

class NullResultLambda : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
