package com.galvelin.mobile.service

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "TtsEngine"

/**
 * 阿里云语音合成：音频按文本缓存在 cacheDir/audio_cache，由 MediaPlayer 播放。
 * 每次 speak/stop 都开启新会话，旧播放器的回调由 Player*Listener 识别为过期并忽略。
 */
class TtsEngine(private val tokenManager: AliyunTokenManager, val context: Context) {
    val lock = Any()
    var mediaPlayer: MediaPlayer? = null
    private var session = 0L

    /** 合成并开始播放；播放结束回调 onFinished，合成或播放失败回调 onError */
    suspend fun speak(
        text: String,
        utteranceId: String = "tts_${text.hashCode()}",
        onFinished: (() -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        val generation = Ref.LongRef()
        generation.element = synchronized(lock) { releasePlayer(); ++session }
        val audioFile = withContext(Dispatchers.IO) { synthesize(text) }
        if (audioFile == null) {
            Log.e(TAG, "❌ 语音合成失败: $utteranceId")
            onError?.invoke("语音合成失败")
            return
        }
        val player = MediaPlayer()
        synchronized(lock) {
            // 合成期间已 stop() 或有更新的 speak
            if (session != generation.element) {
                player.release()
                return
            }
            mediaPlayer = player
        }
        player.setOnPreparedListener(PlayerPreparedListener(this, player, generation, audioFile))
        player.setOnCompletionListener(PlayerCompletionListener(this, player, generation, audioFile, onFinished))
        player.setOnErrorListener(PlayerErrorListener(this, player, generation, onError))
        try {
            player.setDataSource(audioFile.path)
            player.prepareAsync()
            Log.d(TAG, "🎵 准备播放: $utteranceId gen=${generation.element}")
        } catch (e: Exception) {
            PlayerErrorListener(this, player, generation, onError).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    fun stop() {
        synchronized(lock) {
            session++
            releasePlayer()
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.let { runCatching { it.stop() }; it.release() }
        mediaPlayer = null
    }

    /** @return 缓存的音频文件，失败返回 null */
    private suspend fun synthesize(text: String): File? {
        val md5 = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        val file = File(AudioCacheDirFunction(this).invoke(), "$md5.wav")
        if (file.exists()) {
            Log.d(TAG, "💾 音频缓存命中: ${file.name}")
            return file
        }
        return try {
            val token = tokenManager.getToken() ?: return null
            val url = URL("${AliyunTokenManager.gatewayUrl}/stream/v1/tts?appkey=${AliyunTokenManager.APP_KEY}" +
                "&token=$token&format=wav&sample_rate=16000&voice=xiaoyun&text=${URLEncoder.encode(text, "UTF-8")}")
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 10_000
            conn.readTimeout = 30_000
            // 失败时服务返回 JSON 而不是音频
            if (conn.responseCode != 200 || conn.contentType?.startsWith("audio/") != true) {
                Log.e(TAG, "❌ TTS HTTP ${conn.responseCode} ${conn.contentType}")
                conn.disconnect()
                return null
            }
            // 先写临时文件，完整后再改名，避免半截文件被当作缓存
            val tmp = File(file.path + ".part")
            conn.inputStream.use { input -> tmp.outputStream().use { input.copyTo(it) } }
            conn.disconnect()
            if (tmp.renameTo(file)) file else null
        } catch (e: Exception) {
            Log.e(TAG, "❌ TTS 异常: ${e.message}")
            null
        }
    }
}
