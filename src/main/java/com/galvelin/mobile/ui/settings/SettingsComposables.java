package com.galvelin.mobile.ui.settings;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsComposables {

    /**
     * Each field holds a fixed-key, untracked Compose lambda; keys must stay distinct so the
     * composer can tell the groups apart.
     */
    public static final ComposableLambda settingsHeader =
            ComposableLambdaKt.composableLambdaInstance(-1382805352, false, SettingsTitleComposable.INSTANCE);

    public static final ComposableLambda mountPicker =
            ComposableLambdaKt.composableLambdaInstance(2001993583, false, MountPickerContent.INSTANCE);

    public static final ComposableLambda connectionStatus =
            ComposableLambdaKt.composableLambdaInstance(1043138809, false, ConnectionStatusContent.INSTANCE);

    /**
     * The field name and the wrapped content class differ here; the code follows the class, not
     * the name.
     */
    public static final ComposableLambda locationRow =
            ComposableLambdaKt.composableLambdaInstance(-2003113373, false, SettingsTextButtonContent.INSTANCE);

    public static final ComposableLambda timeRow =
            ComposableLambdaKt.composableLambdaInstance(1480449517, false, SettingsSaveButtonContent.INSTANCE);

    /**
     * Holds AboutCardContent despite the saveButton name.
     */
    public static final ComposableLambda saveButton =
            ComposableLambdaKt.composableLambdaInstance(187089168, false, AboutCardContent.INSTANCE);
}
