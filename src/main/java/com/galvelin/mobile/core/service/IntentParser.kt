package com.galvelin.mobile.core.service

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * AI 助手：语音意图分类（IntentClassifierRequest）与天体观测建议，均走 LLM 对话补全接口。
 */
class IntentParser {
    suspend fun classifyIntent(text: String): IntentResult? = IntentClassifierRequest(text, this).invoke()

    /** 解析模型返回的 {"intent","target","reply"}；不是 JSON 时当作闲聊回复 */
    fun parseIntent(content: String): IntentResult {
        // 模型偶尔仍会用 ```json 代码块包裹，取第一个 { 到最后一个 }
        val start = content.indexOf('{')
        val end = content.lastIndexOf('}')
        if (start >= 0 && end > start) {
            try {
                val json = JSONObject(content.substring(start, end + 1))
                return IntentResult(json.optString("intent", "chat"), json.text("target"), json.text("reply"))
            } catch (e: JSONException) {
                Log.w("AIAssistant", "⚠️ 意图 JSON 解析失败: ${e.message}")
            }
        }
        return IntentResult("chat", null, content.trim())
    }

    /** 模型可能返回 JSON null 或字符串 "null" */
    private fun JSONObject.text(name: String): String? =
        if (isNull(name)) null else optString(name).takeIf { it.isNotBlank() && it != "null" }

    /** 目视观测建议，失败返回 null */
    suspend fun fetchAdvice(
        name: String,
        raHours: Double,
        sizeArcMax: Double?,
        decDegrees: Double,
        azimuth: Double,
        description: String?
    ): String? = withContext(Dispatchers.IO) {
        try {
            val messages = JSONArray()
                .put(JSONObject().put("role", "system")
                    .put("content", "你是天文观测顾问。根据天体信息给出目视观测建议（倍率、滤镜、观测技巧），适合口语播报，≤120字，纯文本。"))
                .put(JSONObject().put("role", "user").put("content",
                    "天体: $name\n赤经: %.2fh  赤纬: %.1f°  方位角: %.0f°\n视大小: %s′\n简介: %s".format(
                        raHours, decDegrees, azimuth, sizeArcMax?.toString() ?: "未知", description ?: "")))
            val body = JSONObject().put("model", "deepseek-chat").put("messages", messages)
                .put("stream", false).put("temperature", 0.7)
            IntentClassifierRequest.postChat(body, "观测建议")?.trim()?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            Log.e("AIAssistant", "❌ 观测建议异常: ${e.message}")
            null
        }
    }
}
