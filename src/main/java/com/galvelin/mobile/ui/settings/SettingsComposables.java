/*
 * Holds six fixed composable lambdas, each created once at class load by composableLambdaInstance
 * from a content singleton, a distinct integer key and tracked set to false. Callers read the
 * static fields directly, so every caller shares the same lambda instance.
 */
package com.galvelin.mobile.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsComposables {

    public static final ComposableLambda settingsHeader =
            ComposableLambdaKt.composableLambdaInstance(-1382805352, false, SettingsTitleComposable.INSTANCE);

    public static final ComposableLambda useGatewayButtonLabel =
            ComposableLambdaKt.composableLambdaInstance(2001993583, false, UseGatewayButtonLabel.INSTANCE);

    public static final ComposableLambda redetectButtonLabel =
            ComposableLambdaKt.composableLambdaInstance(1043138809, false, RedetectButtonLabel.INSTANCE);

    public static final ComposableLambda onboardingButtonLabel =
            ComposableLambdaKt.composableLambdaInstance(-2003113373, false, OnboardingButtonLabel.INSTANCE);

    public static final ComposableLambda saveButtonLabel =
            ComposableLambdaKt.composableLambdaInstance(1480449517, false, SettingsSaveButtonContent.INSTANCE);

    public static final ComposableLambda aboutCard =
            ComposableLambdaKt.composableLambdaInstance(187089168, false, AboutCardContent.INSTANCE);
}
