/*
 * Composable label text for the onboarding button, placed inside a button row.
 */
package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.OnboardingButtonLabel() {
    Text("新手引导")
}
