package com.galvelin.mobile;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// Holds a composable lambda as a static singleton
public abstract class ComposeLambdas {

    /**
     * The key and the false flag are passed straight to composableLambdaInstance; the instance is
     * created once, when the class loads.
     */
    public static final ComposableLambda contentLambda =
            ComposableLambdaKt.composableLambdaInstance(-577093467, false, ComposableSingletons.INSTANCE);

    // The button labels of the voice goto confirmation (ui/voice ConfirmGotoButtonContent, CancelGotoButtonContent).
    public static final ComposableLambda confirmButtonText = contentLambda;
    public static final ComposableLambda cancelButtonText =
            ComposableLambdaKt.composableLambdaInstance(-577093466, false, ComposableSingletons.INSTANCE.getCancel());
}
