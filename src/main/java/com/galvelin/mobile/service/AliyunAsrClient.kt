package com.galvelin.mobile.service

import android.media.AudioRecord
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 阿里云一句话识别（录音由 RecordingLoopCoroutine 完成，16kHz PCM 整段上传）
 */
class AliyunAsrClient(private val tokenManager: AliyunTokenManager) {
    @Volatile var recorder: AudioRecord? = null
    @Volatile var recording = false

    /** @return 识别文本，失败返回 null */
    suspend fun recognize(pcm: ByteArray): String? = withContext(Dispatchers.IO) {
        try {
            val token = tokenManager.getToken() ?: return@withContext null
            val url = URL("${AliyunTokenManager.gatewayUrl}/stream/v1/asr?appkey=${AliyunTokenManager.APP_KEY}&format=pcm&sample_rate=16000")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 10_000
            conn.readTimeout = 20_000
            conn.setRequestProperty("X-NLS-Token", token)
            conn.setRequestProperty("Content-Type", "application/octet-stream")
            conn.outputStream.use { it.write(pcm) }
            val code = conn.responseCode
            if (code != 200) {
                Log.e("AliyunAsr", "❌ ASR HTTP $code")
                conn.disconnect()
                return@withContext null
            }
            val json = JSONObject(conn.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8))
            conn.disconnect()
            // 20000000 为成功
            if (json.optInt("status") != 20000000) {
                Log.e("AliyunAsr", "❌ ASR 失败: ${json.optString("message")}")
                return@withContext null
            }
            json.optString("result").takeIf { it.isNotBlank() }
                .also { Log.i("AliyunAsr", "📝 ASR 结果: $it") }
        } catch (e: Exception) {
            Log.e("AliyunAsr", "❌ ASR 异常: ${e.message}")
            null
        }
    }

    /** 结束录音循环（已录内容仍会送去识别） */
    fun stop() {
        recording = false
    }
}
