package com.galvelin.mobile.service

import android.content.Context
import android.util.Base64
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 阿里云智能语音（NLS）访问令牌：CreateToken 签名请求，令牌缓存在 SharedPreferences 直到过期前一分钟。
 */
class AliyunTokenManager(private val context: Context) {
    companion object {
        /** 令牌服务地址（可改为本机测试服务） */
        @JvmStatic var metaUrl = "https://nls-meta.cn-shanghai.aliyuncs.com"
        /** 识别 / 合成网关地址 */
        @JvmStatic var gatewayUrl = "https://nls-gateway-cn-shanghai.aliyuncs.com"
        const val ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID"
        const val ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET"
        const val APP_KEY = "YOUR_APP_KEY"
        private const val TAG = "AliyunToken"
    }

    private val prefs = context.getSharedPreferences("aliyun_nls", Context.MODE_PRIVATE)

    /** @return 有效令牌，失败返回 null */
    suspend fun getToken(): String? = withContext(Dispatchers.IO) {
        val cached = prefs.getString("token", null)
        // ExpireTime 以秒计
        if (cached != null && prefs.getLong("expire", 0) - 60 > System.currentTimeMillis() / 1000) {
            return@withContext cached
        }
        try {
            val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val params = sortedMapOf(
                "AccessKeyId" to ACCESS_KEY_ID, "Action" to "CreateToken", "Format" to "JSON",
                "RegionId" to "cn-shanghai", "SignatureMethod" to "HMAC-SHA1",
                "SignatureNonce" to UUID.randomUUID().toString(), "SignatureVersion" to "1.0",
                "Timestamp" to iso.format(System.currentTimeMillis()), "Version" to "2019-02-28"
            )
            val query = params.entries.joinToString("&") { "${enc(it.key)}=${enc(it.value)}" }
            // POP 签名：HMAC-SHA1("GET&%2F&" + 编码后的规范化参数)，密钥为 Secret + "&"
            val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("$ACCESS_KEY_SECRET&".toByteArray(), "HmacSHA1")) }
            val sign = Base64.encodeToString(mac.doFinal("GET&%2F&${enc(query)}".toByteArray()), Base64.NO_WRAP)
            val conn = URL("$metaUrl/?Signature=${enc(sign)}&$query").openConnection() as HttpURLConnection
            conn.connectTimeout = 10_000
            conn.readTimeout = 10_000
            val code = conn.responseCode
            if (code != 200) {
                Log.e(TAG, "❌ 获取 Token 失败 HTTP $code")
                conn.disconnect()
                return@withContext null
            }
            val json = JSONObject(conn.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8))
            conn.disconnect()
            val token = json.getJSONObject("Token")
            prefs.edit().putString("token", token.getString("Id")).putLong("expire", token.getLong("ExpireTime")).apply()
            Log.i(TAG, "✅ Token 获取成功")
            token.getString("Id")
        } catch (e: Exception) {
            Log.e(TAG, "❌ 获取 Token 异常: ${e.message}")
            null
        }
    }

    private fun enc(s: String) =
        URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
}
