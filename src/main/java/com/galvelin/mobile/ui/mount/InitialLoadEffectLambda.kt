package com.galvelin.mobile.ui.mount

import kotlinx.coroutines.CoroutineScope

// Effect that loads the settings through the view model.
internal class InitialLoadEffectLambda(
    private val viewModel: MountControlViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Settings are loaded each time this effect runs, depending on the keys it is launched
        // with.
        viewModel.loadSettings()
    }
}
