package com.galvelin.mobile.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

/** A `@Composable () -> Unit` as the Function2<Composer, Int, Unit> that composableLambdaInstance takes. */
open class PlainContent(private val body: @Composable () -> Unit) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(composer, changed)
    }
}

/** A `@Composable LazyItemScope.() -> Unit` as Function3<LazyItemScope, Composer, Int, Unit>. */
open class ItemContent(private val body: @Composable LazyItemScope.() -> Unit) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(scope, composer, changed)
    }
}

/** 标签 0 的文字 */
internal object FirstTabTextComposable : PlainContent({ Text("今晚推荐") })

/** 标签 1 的文字 */
internal object SecondTabTextComposable : PlainContent({ Text("浏览全部") })

/** 顶栏的刷新按钮图标 */
internal object RefreshIconComposable : PlainContent({ Icon(Icons.Default.Refresh, contentDescription = "刷新") })
