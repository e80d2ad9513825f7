/*
 * Waits 300 ms, then asks the view model to search, mapping a blank query to null; cancellation
 * during the wait skips the search.
 */
package com.galvelin.mobile.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DebouncedSearchTask(
    private val vm: HomeViewModel,
    private val query: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(300L)
        vm.search(query.ifBlank { null })
    }
}
