package com.galvelin.mobile.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** LazyItemScope content: a spacer item 8.dp high. */
internal object SpacerItemContent : ItemContent({
        // The scope receiver is not used; taking it only lets this object serve as content for a
        // lazy list item.
        Spacer(Modifier.height(8.dp))
})
