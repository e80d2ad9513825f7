/*
 * Keeps the home screen's composable fragments as static ComposableLambda fields, each wrapping a
 * singleton INSTANCE block and built once when the class is first initialised. Reading a field
 * always yields that same object, so callers share one instance rather than creating their own.
 */
package com.galvelin.mobile.ui.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class HomeComposables {
  public static final ComposableLambda firstTabText;
  public static final ComposableLambda secondTabText;
  public static final ComposableLambda retryLabel;
  public static final ComposableLambda spacerItem;
  public static final ComposableLambda refreshIcon;
  public static final ComposableLambda searchIcon;
  public static final ComposableLambda listFooter;

  static {
    firstTabText =
        ComposableLambdaKt.composableLambdaInstance(-810122722, false, FirstTabTextComposable.INSTANCE);
    secondTabText =
        ComposableLambdaKt.composableLambdaInstance(-78101497, false, SecondTabTextComposable.INSTANCE);
    retryLabel =
        ComposableLambdaKt.composableLambdaInstance(
            1726561709, false, RetryLabelComposable.INSTANCE);
    spacerItem =
        ComposableLambdaKt.composableLambdaInstance(
            2122047921, false, SpacerItemComposable.INSTANCE);
    refreshIcon =
        ComposableLambdaKt.composableLambdaInstance(1395161964, false, RefreshIconComposable.INSTANCE);
    searchIcon =
        ComposableLambdaKt.composableLambdaInstance(
            -736503123, false, SearchIconComposable.INSTANCE);
    // listFooter wraps SpacerItemContent, a class separate from the SpacerItemComposable behind
    // spacerItem, so changing one does not change the other.
    listFooter =
        ComposableLambdaKt.composableLambdaInstance(214300109, false, SpacerItemContent.INSTANCE);
  }
}
