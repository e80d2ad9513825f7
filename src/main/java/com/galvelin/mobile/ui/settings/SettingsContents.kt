package com.galvelin.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import com.galvelin.mobile.RowContent

// The blocks that SettingsComposables wraps (its INSTANCE targets).
object SettingsTitleComposable : PlainContent({ SettingsTitleComposable() })
// "Use the detected gateway" button label (MountConnectionCardContent).
object UseGatewayButtonLabel : RowContent({ Text("使用") })
// "Detect Wi-Fi again" button label (MountConnectionCardContent).
object RedetectButtonLabel : RowContent({ Text("重新检测") })
object OnboardingButtonLabel : RowContent({ OnboardingButtonLabel() })
object SettingsSaveButtonContent : RowContent({ SettingsSaveButtonContent() })
object AboutCardContent : ColumnContent({ AboutCardContent() })

/** A `@Composable ColumnScope.() -> Unit` as the Function3 that composableLambdaInstance takes (as RowContent). */
open class ColumnContent(private val body: @Composable ColumnScope.() -> Unit) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(scope, composer, changed)
    }
}

/** A `@Composable () -> Unit` as a Function2. */
open class PlainContent(private val body: @Composable () -> Unit) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        (body as ComposableLambda).invoke(composer, changed)
    }
}
