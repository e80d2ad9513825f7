package com.galvelin.mobile.ui.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeComposables {
  public static final ComposableLambda homeContent1;
  public static final ComposableLambda homeContent2;
  public static final ComposableLambda homeContent3;
  public static final ComposableLambda homeContent4;
  public static final ComposableLambda homeContent5;
  public static final ComposableLambda homeContent6;
  public static final ComposableLambda homeContent7;

  static {
    // Each field wraps one singleton under its own fixed key. The false argument marks the lambda
    // as not tracked.
    homeContent1 =
        ComposableLambdaKt.composableLambdaInstance(-810122722, false, HomeContentComposable.INSTANCE);
    homeContent2 =
        ComposableLambdaKt.composableLambdaInstance(-78101497, false, HomeListComposable.INSTANCE);
    homeContent3 =
        ComposableLambdaKt.composableLambdaInstance(
            1726561709, false, RetryLabelComposable.INSTANCE);
    homeContent4 =
        ComposableLambdaKt.composableLambdaInstance(
            2122047921, false, SpacerItemComposable.INSTANCE);
    homeContent5 =
        ComposableLambdaKt.composableLambdaInstance(1395161964, false, HomeActionComposable.INSTANCE);
    homeContent6 =
        ComposableLambdaKt.composableLambdaInstance(
            -736503123, false, SearchIconComposable.INSTANCE);
    homeContent7 =
        ComposableLambdaKt.composableLambdaInstance(214300109, false, SpacerItemContent.INSTANCE);
  }

  // The names the home pieces read: the two tab texts (TabRowContent) and the list footer
  // (ObjectListBuilder, GroupedListBuilder).
  public static final ComposableLambda firstTabText = homeContent1;
  public static final ComposableLambda secondTabText = homeContent2;
  public static final ComposableLambda listFooter = homeContent7;
}
