package com.galvelin.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.galvelin.mobile.ui.voice.VoiceScreenContent
import com.galvelin.mobile.ui.voice.VoiceViewModel

/**
 * The voice route's content that NavComposables.navContent wraps: the voice screen with the view
 * model of its back stack entry, as the Function4<AnimatedContentScope, NavBackStackEntry, Composer,
 * Int, Unit> that composableLambdaInstance takes.
 */
object VoiceTabContent : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    private val body: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        VoiceScreenContent(viewModel<VoiceViewModel>())()
    }

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(scope, entry, composer, changed)
    }
}
