package com.galvelin.mobile.ui.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvelin.mobile.RowContent

/**
 * Label content for the skip button, written as a RowScope extension so it can be passed as a
 * button's content lambda. As an object it is also the block OnboardingComposables.content wraps.
 */
object SkipButtonContent : RowContent({ with(SkipButtonContent) { invoke() } }) {
    // Its own JVM name, apart from the Function3 invoke that RowContent overrides.
    @JvmName("label")
    @Composable
    operator fun RowScope.invoke() {
        Text("跳过")
    }
}
