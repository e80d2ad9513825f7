/*
 * Holds navContent, a single ComposableLambda built once at class initialisation around the
 * VoiceTabContent singleton and reused on each read.
 */
package com.galvelin.mobile.ui.navigation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class NavComposables {
  public static final ComposableLambda navContent;

  static {
    navContent =
        ComposableLambdaKt.composableLambdaInstance(
            -943144655, false, VoiceTabContent.INSTANCE);
  }
}
