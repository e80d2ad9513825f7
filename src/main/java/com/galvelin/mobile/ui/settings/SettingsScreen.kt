/*
 * Builds the settings page as one vertically scrolling column of cards. Every editable card gets
 * the same collected state and the same view model, so they all read and edit one shared state.
 * Only the display card also receives the onboarding callback. The Save button sits between the
 * editable cards and the about card.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * 设置页：位置、赤道仪连接、观测档案、筛选、显示、保存、关于。
 * Edits stay in the view model's state until Save writes and applies them.
 */
@Composable
fun SettingsScreen(onNavigateToOnboarding: () -> Unit) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recomposition
    // keeps the edits made so far.
    val viewModel: SettingsViewModel = viewModel()
    // The State object is passed down rather than its value, so each card reads the current value
    // itself when it composes.
    val uiState = viewModel.uiState.collectAsState()
    ShowMessageToastEffect(uiState, LocalContext.current, viewModel)
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        SettingsComposables.settingsHeader(currentComposer, 0)
        Card(Modifier.fillMaxWidth()) { ObserverLocationCardContent(uiState, viewModel)(this) }
        Card(Modifier.fillMaxWidth()) { MountConnectionCardContent(uiState, viewModel)(this) }
        Card(Modifier.fillMaxWidth()) { with(ObservingProfileCardContent(uiState, viewModel)) { Content() } }
        Card(Modifier.fillMaxWidth()) { with(FilterMatchCardContent(uiState, viewModel)) { invoke() } }
        // This is the only card given the navigation callback, wrapped so that it opens
        // onboarding.
        Card(Modifier.fillMaxWidth()) { DisplayCardContent(uiState, viewModel, OnboardingOpenLambda(onNavigateToOnboarding)) }
        // The press hands off to SaveSettingsAction with the view model; nothing on this screen
        // writes settings before then.
        Button(onClick = SaveSettingsAction(viewModel), modifier = Modifier.fillMaxWidth()) {
            SettingsComposables.saveButtonLabel(this, currentComposer, 0)
        }
        // Declaration order is display order, so the about card always ends the page below Save.
        Card(Modifier.fillMaxWidth()) { SettingsComposables.aboutCard(this, currentComposer, 0) }
    }
}
