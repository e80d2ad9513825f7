package com.galvelin.mobile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import com.galvelin.mobile.ui.voice.CancelButtonText
import com.galvelin.mobile.ui.voice.ConfirmButtonText

/**
 * The composable blocks that ComposeLambdas wraps: INSTANCE is the voice goto confirmation's confirm label, [cancel]
 * its cancel label.
 */
object ComposableSingletons : RowContent({ ConfirmButtonText() }) {
    val cancel = RowContent({ CancelButtonText() })
}

/**
 * A `@Composable RowScope.() -> Unit` as the plain Function3<RowScope, Composer, Int, Unit> that composableLambdaInstance
 * takes; the compiler has built [body] as a ComposableLambda, which is called here.
 */
open class RowContent(private val body: @Composable RowScope.() -> Unit) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(scope, composer, changed)
    }
}
