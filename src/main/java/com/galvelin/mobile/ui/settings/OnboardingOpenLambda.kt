/*
 * Adapts the onboarding callback into a no-argument function object that simply calls it.
 */
package com.galvelin.mobile.ui.settings

internal class OnboardingOpenLambda(
    private val onOpenOnboarding: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        onOpenOnboarding()
    }
}
