/*
 * Starts a prepared MediaPlayer only while it is still engine.mediaPlayer. A player replaced under
 * engine.lock in the meantime is released unstarted.
 */
package com.galvelin.mobile.service

import android.media.MediaPlayer
import android.util.Log
import java.io.File
import kotlin.jvm.internal.Ref

private const val TAG = "TtsEngine"

class PlayerPreparedListener(
    private val engine: TtsEngine,
    private val player: MediaPlayer,
    private val generation: Ref.LongRef,
    private val audioFile: File
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        val currentPlayerIsStale = synchronized(engine.lock) { engine.mediaPlayer !== player }
        if (currentPlayerIsStale) {
            Log.d(TAG, "🔇 过期会话 prepared 回调，忽略 gen=$generation")
            runCatching { player.release() }
            return
        }
        // start() runs outside the lock, so the player can be swapped right after the check.
        player.start()
        Log.d(TAG, "🔊 开始播放: ${audioFile.name} gen=$generation")
    }
}
