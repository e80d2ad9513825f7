package com.galvelin.mobile

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import org.junit.rules.TestWatcher
import org.junit.runner.Description

/**
 * Compose's main-thread dispatcher is made once per test process, while Robolectric drops the
 * main looper's queued messages and the Choreographer between tests: a dispatch still pending when
 * one test ends would leave the dispatcher waiting forever in the next ("Compose did not get
 * idle"). This points it at this test's Choreographer with nothing pending.
 */
class FreshUiDispatcherRule : TestWatcher() {
    override fun starting(description: Description) {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val choreographer = Choreographer.getInstance()
        set(dispatcher, "choreographer", choreographer)
        set(dispatcher.frameClock, "choreographer", choreographer)
        set(dispatcher, "scheduledTrampolineDispatch", false)
        set(dispatcher, "scheduledFrameDispatch", false)
        (get(dispatcher, "toRunTrampolined") as ArrayDeque<*>).clear()
        (get(dispatcher, "toRunOnFrame") as MutableList<*>).clear()
    }

    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }
    private fun get(o: Any, name: String): Any = field(o, name).get(o)
    private fun set(o: Any, name: String, value: Any) = field(o, name).set(o, value)
}
