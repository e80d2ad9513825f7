/*
 * Holds one shared ComposableLambda wrapping the BackIconComposable singleton, created once in the
 * static initializer and reused on every read.
 */
package com.galvelin.mobile.ui.detail;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DetailComposables {
  public static final ComposableLambda backIcon;

  static {
    backIcon =
        ComposableLambdaKt.composableLambdaInstance(
            -1224882426, false, BackIconComposable.INSTANCE);
  }
}
