package com.galvelin.mobile.ui.mount

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

// The composable blocks that MountComposables wraps (X.INSTANCE there), one object per block.
object MountTitleComposable : MountBlock(block { MountTitleComposable() })
object EmptyMountComposable : MountBlock(block { EmptyMountComposable() })
object InitCheckWarningContent : MountScopedBlock(columnBlock { InitCheckWarningContent() })
object AcknowledgeButtonLabel : MountScopedBlock(rowBlock { AcknowledgeButtonLabel() })
object GoToSettingsButtonLabel : MountScopedBlock(rowBlock { GoToSettingsButtonLabel() })
object MountInfoTextLambda : MountScopedBlock(columnBlock { MountInfoTextLambda() })
object StopIconLambda : MountScopedBlock(rowBlock { StopIconLambda() })

private fun block(b: @Composable () -> Unit): Any = b
private fun columnBlock(b: @Composable ColumnScope.() -> Unit): Any = b
private fun rowBlock(b: @Composable RowScope.() -> Unit): Any = b

/**
 * A composable block as the plain Function2 (Composer, Int) that composableLambdaInstance calls; the compiler
 * has built [body] as a ComposableLambda, which is called here. Kotlin reads one arity per class, so blocks
 * with a Row/Column scope are [MountScopedBlock]s.
 */
open class MountBlock(private val body: Any) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(composer, changed)
    }
}

/** A scoped composable block as the plain Function3 (scope, Composer, Int). */
open class MountScopedBlock(private val body: Any) : Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(scope, composer, changed)
    }
}
