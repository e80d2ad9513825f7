package com.galvelin.mobile.ui.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

@Composable
private fun BackIconComposable() {
    // The content description is read by accessibility services, so it must stay localised.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "返回"
    )
}

/**
 * The block DetailComposables.backIcon wraps, as the plain Function2<Composer, Int, Unit> that
 * composableLambdaInstance calls; the compiler has built [body] as a ComposableLambda.
 */
object BackIconComposable : Function2<Composer, Int, Unit> {
    private val body: @Composable () -> Unit = { BackIconComposable() }

    override fun invoke(composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(composer, changed)
    }
}
