/*
 * Handles end of playback for one MediaPlayer. Under engine.lock it checks whether that player is
 * still engine.mediaPlayer. A replaced player is only released. The current one is cleared from
 * the engine, released, and then onFinished runs.
 */
package com.galvelin.mobile.service

import android.media.MediaPlayer
import android.util.Log
import java.io.File
import kotlin.jvm.internal.Ref

private const val TAG = "TtsEngine"

class PlayerCompletionListener(
    private val engine: TtsEngine,
    private val player: MediaPlayer,
    private val generation: Ref.LongRef,
    private val audioFile: File,
    private val onFinished: (() -> Unit)?
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        val currentPlayerIsStale = synchronized(engine.lock) { engine.mediaPlayer !== player }
        if (currentPlayerIsStale) {
            Log.d(TAG, "🔇 过期会话 completion 回调，忽略 gen=$generation")
            runCatching { player.release() }
            return
        }
        // Identity is rechecked because another thread may swap mediaPlayer between the two locked
        // blocks. A newer player is never cleared here.
        synchronized(engine.lock) {
            if (engine.mediaPlayer === player) {
                engine.mediaPlayer = null
            }
        }
        player.release()
        Log.d(TAG, "✅ 播放完成: ${audioFile.name} gen=$generation")
        onFinished?.invoke()
    }
}
