/*
 * Fills a lazy list in call order: one chart item with every object as a target, then one keyed
 * card per object, then a footer. Chart target clicks and card clicks both end in onObjectClick
 * with an object uuid.
 */
package com.galvelin.mobile.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvelin.mobile.ui.skychart.ChartScope
import com.galvelin.mobile.ui.skychart.SkyChartView
import com.galvelin.mobile.ui.skychart.SkyTarget

/** Builds the home list: the sky chart, one card per object, then a footer item. */
internal class ObjectListBuilder(
    private val uiState: State<HomeUiState>,
    private val onObjectClick: (objectUuid: String) -> Unit,
) {
    operator fun invoke(scope: LazyListScope) {
        // Count, key and content of the card items all index this one captured list, so they stay
        // consistent with each other.
        val objects = uiState.value.objects
        scope.item {
            SkyChartView(
                scope  = ChartScope.AllSky,
                targets = uiState.value.objects.map { SkyTarget(it.uuid, it.name, it.raDeg, it.decDeg, false) },
                180.0,
                45.0,
                180.0,
                onTargetClick = { onObjectClick(it.id) },
                modifier = Modifier.fillMaxWidth().height(240.dp),
            )
        }
        // Lazy list keys must be unique, so two objects with the same uuid make the list fail;
        // unique keys let item state follow an object when the list reorders.
        scope.items(
            count       = objects.size,
            key         = { objects[it].uuid },
            contentType = { null },
        ) { index ->
            val obj = objects[index]
            // The remembered click lambda is reused across recompositions until the callback or
            // the object changes.
            objectCard(
                item     = obj,
                onClick  = remember(onObjectClick, obj) { { onObjectClick(obj.uuid) } },
            )
        }
        scope.item { HomeComposables.listFooter(this, currentComposer, 0) }
    }
}
