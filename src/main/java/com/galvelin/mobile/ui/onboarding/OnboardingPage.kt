/*
 * Holds one onboarding page; note and thankYouNote are optional and drawn only when non-null.
 */
package com.galvelin.mobile.ui.onboarding

import androidx.compose.ui.graphics.vector.ImageVector

data class OnboardingPage(
    val icon: ImageVector, val title: String, val body: String, val note: String? = null, val thankYouNote: String? = null
)
