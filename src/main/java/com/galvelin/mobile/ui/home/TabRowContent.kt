/*
 * Emits two tabs. Each tab's index, 0 or 1, is compared with selectedTab to mark the selected tab
 * and is passed to setFilterMode on click.
 */
package com.galvelin.mobile.ui.home

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer

/** The two tabs of [HomeScreen]. */
internal class TabRowContent(private val uiState: State<HomeUiState>, private val viewModel: HomeViewModel) {
    @Composable
    operator fun invoke() {
        // The highlight follows uiState rather than the click, so it moves only when the state's
        // selectedTab changes.
        Tab(
            selected = uiState.value.selectedTab == 0,
            onClick  = { viewModel.setFilterMode(0) },
            text     = { HomeComposables.firstTabText(currentComposer, 0) },
        )
        Tab(
            selected = uiState.value.selectedTab == 1,
            onClick  = { viewModel.setFilterMode(1) },
            text     = { HomeComposables.secondTabText(currentComposer, 0) },
        )
    }
}
