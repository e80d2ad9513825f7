package com.galvelin.mobile.ui.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SearchQueryChangeHandler(private val viewModel: HomeViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        // The query is stored in state before filtering starts, so the field shows the new text
        // even if the search is later cancelled.
        viewModel._state.update { it.copy(searchQuery = query) }
        // A new query replaces any search still running for the previous one
        viewModel.searchJob?.cancel()
        // Keep the job so the next keystroke can cancel it.
        viewModel.searchJob = viewModel.viewModelScope.launch(block = DebouncedSearchTask(viewModel, query))
    }
}
