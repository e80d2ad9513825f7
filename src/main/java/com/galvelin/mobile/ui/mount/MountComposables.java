package com.galvelin.mobile.ui.mount;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class MountComposables {
  public static final ComposableLambda mountContent1;
  public static final ComposableLambda mountContent2;
  public static final ComposableLambda mountContent3;
  public static final ComposableLambda mountContent4;
  public static final ComposableLambda mountContent5;
  public static final ComposableLambda mountContent6;
  public static final ComposableLambda mountContent7;

  static {
    // Every key here must stay distinct. The false flag means these lambdas are created untracked.
    mountContent1 =
        ComposableLambdaKt.composableLambdaInstance(
            1209236086, false, MountTitleComposable.INSTANCE);
    mountContent2 =
        ComposableLambdaKt.composableLambdaInstance(
            -1325376652, false, EmptyMountComposable.INSTANCE);
    mountContent3 =
        ComposableLambdaKt.composableLambdaInstance(
            -892264498, false, InitCheckWarningContent.INSTANCE);
    mountContent4 =
        ComposableLambdaKt.composableLambdaInstance(
            502623363, false, AcknowledgeButtonLabel.INSTANCE);
    mountContent5 =
        ComposableLambdaKt.composableLambdaInstance(
            -1977481232, false, GoToSettingsButtonLabel.INSTANCE);
    mountContent6 =
        ComposableLambdaKt.composableLambdaInstance(
            2095087188, false, MountInfoTextLambda.INSTANCE);
    mountContent7 =
        ComposableLambdaKt.composableLambdaInstance(
            -1957914762, false, StopIconLambda.INSTANCE);
  }
}
