/*
 * Collects the mount screen's composable fragments as static ComposableLambda fields, each created
 * once in the static initializer around a singleton INSTANCE block and shared by every reader.
 */
package com.galvelin.mobile.ui.mount;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MountComposables {
  public static final ComposableLambda title;
  public static final ComposableLambda orientationPlaceholder;
  public static final ComposableLambda initCheckWarning;
  public static final ComposableLambda acknowledgeButtonLabel;
  public static final ComposableLambda goToSettingsButtonLabel;
  public static final ComposableLambda connectHint;
  public static final ComposableLambda stopIcon;

  static {
    title =
        ComposableLambdaKt.composableLambdaInstance(
            1209236086, false, MountTitleComposable.INSTANCE);
    // Backed by EmptyMountComposable, not by a class named for orientation.
    orientationPlaceholder =
        ComposableLambdaKt.composableLambdaInstance(
            -1325376652, false, EmptyMountComposable.INSTANCE);
    initCheckWarning =
        ComposableLambdaKt.composableLambdaInstance(
            -892264498, false, InitCheckWarningContent.INSTANCE);
    // The two button labels wrap separate singletons, so either can change without affecting the
    // other.
    acknowledgeButtonLabel =
        ComposableLambdaKt.composableLambdaInstance(
            502623363, false, AcknowledgeButtonLabel.INSTANCE);
    goToSettingsButtonLabel =
        ComposableLambdaKt.composableLambdaInstance(
            -1977481232, false, GoToSettingsButtonLabel.INSTANCE);
    // connectHint shows whatever MountInfoTextLambda draws, so its content is changed in that
    // class.
    connectHint =
        ComposableLambdaKt.composableLambdaInstance(
            2095087188, false, MountInfoTextLambda.INSTANCE);
    stopIcon =
        ComposableLambdaKt.composableLambdaInstance(
            -1957914762, false, StopIconLambda.INSTANCE);
  }
}
