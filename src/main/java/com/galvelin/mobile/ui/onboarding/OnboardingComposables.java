/*
 * Exposes one composable lambda that wraps the SkipButtonContent singleton under a fixed key and
 * is created once when the class loads.
 */
package com.galvelin.mobile.ui.onboarding;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class OnboardingComposables {

    public static final ComposableLambda content =
            ComposableLambdaKt.composableLambdaInstance(-701195303, false, SkipButtonContent.INSTANCE);
}
