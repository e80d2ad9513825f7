/*
 * Handles a playback error for one MediaPlayer. A player no longer current is just released. The
 * current one is detached from the engine, released and reported via onError.
 */
package com.galvelin.mobile.service

import android.media.MediaPlayer
import android.util.Log
import kotlin.jvm.internal.Ref

private const val TAG = "TtsEngine"

class PlayerErrorListener(
    private val engine: TtsEngine,
    private val player: MediaPlayer,
    private val generation: Ref.LongRef,
    private val onError: ((String) -> Unit)?
) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        val currentPlayerIsStale = synchronized(engine.lock) { engine.mediaPlayer !== player }
        if (currentPlayerIsStale) {
            Log.d(TAG, "🔇 过期会话 error 回调，忽略 gen=$generation")
            runCatching { player.release() }
            return true
        }
        synchronized(engine.lock) {
            if (engine.mediaPlayer === player) {
                engine.mediaPlayer = null
            }
        }
        player.release()
        Log.e(TAG, "❌ 播放错误: what=$what, extra=$extra gen=$generation")
        onError?.invoke("播放失败")
        // Returning true marks the error handled, so MediaPlayer does not also invoke its
        // completion listener.
        return true
    }
}
