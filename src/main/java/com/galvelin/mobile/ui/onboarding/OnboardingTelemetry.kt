package com.galvelin.mobile.ui.onboarding

import android.util.Log

/**
 * Notes the onboarding's dismissal events ("dismiss", and "persist" when saving it failed) in the log.
 */
object OnboardingTelemetry {
    fun record(event: String) {
        Log.i("Onboarding", "📝 新手引导: $event")
    }
}
