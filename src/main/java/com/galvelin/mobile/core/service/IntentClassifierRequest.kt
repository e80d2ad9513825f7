/*
 * Classifies a user's spoken request into an intent by sending it to a chat-completions service
 * with a fixed system prompt, then handing the returned text to the parser. invoke builds the
 * message body and leaves the HTTP exchange to the shared postChat helper, which reads the mutable
 * endpoint. Every failure path, whether a bad status, no choices or a thrown exception, yields
 * null instead of an error.
 */
package com.galvelin.mobile.core.service

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

class IntentClassifierRequest(
    private val userText: String,
    private val parser: IntentParser
) {
    /**
     * endpoint is shared by every request, so changing it redirects all later postChat calls.
     */
    companion object {
        /** LLM 对话补全地址（可改为本机测试服务） */
        @JvmStatic var endpoint = "https://api.deepseek.com/v1/chat/completions"

        /**
         * POSTs a chat-completions body and returns the first choice's message content; null on a
         * non-200 status or with no choices. [what] names the request in the log.
         */
        fun postChat(body: JSONObject, what: String): String? {
            val url = URL(endpoint)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            // Connect is capped at 10 seconds and each read at 15 seconds.
            conn.connectTimeout = 10000
            conn.readTimeout = 15000
            conn.setRequestProperty("Authorization", "Bearer YOUR_API_KEY")
            conn.setRequestProperty("Content-Type", "application/json")

            // The body is written and its stream closed before responseCode is read, because
            // reading the status is what completes the request.
            conn.outputStream.use { os ->
                os.write(body.toString().toByteArray(Charsets.UTF_8))
            }

            val statusCode = conn.responseCode
            if (statusCode != HttpURLConnection.HTTP_OK) {
                Log.e("AIAssistant", "❌ $what HTTP $statusCode")
                conn.disconnect()
                return null
            }

            val responseText = conn.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)
            conn.disconnect()

            val json = JSONObject(responseText)
            val choices = json.optJSONArray("choices")
            if (choices == null || choices.length() == 0) return null
            // A message without content yields an empty string from optString, not null.
            return choices.getJSONObject(0).optJSONObject("message")?.optString("content")
        }
    }

    suspend operator fun invoke(): IntentResult? {
        Log.i("AIAssistant", "🎯 意图分类: $userText")
        try {
            // The system prompt comes first and the user's text second, so the model reads the
            // rules before the request.
            val messages = JSONArray()
            messages.put(JSONObject().apply {
                put("role", "system")
                put("content", """你是一个天文观测助手的意图分类器。分析用户的语音输入，返回 JSON。

意图类型:
- goto: 用户想让望远镜指向某个天体（提取天体名称到target）
- introduce: 用户想了解/介绍某个天体（提取天体名称到target，生成简介到reply，≤280字）
- chat: 用户问了天文相关开放问题（target=null，生成回答到reply，≤280字）
- stop: 紧急停止望远镜
- park: 停放望远镜
- unpark: 解除停放
- home: 望远镜归零
- position: 询问当前望远镜指向位置
- next: 下一个观测目标

返回格式（严格JSON，不要markdown代码块包裹，直接返回纯JSON）:
{"intent":"<意图>", "target":"<天体名称或null>", "reply":"<回复文本或null>"}

规则:
- 用户说"介绍一下"、"讲讲"、"说说"、"什么是"、"给我说说" → intent=introduce
- 用户说"指向"、"goto"、"去"、"找"、"帮我找"、"去看" → intent=goto
- target 只提取天体编号或中文名（如 M13、土星、NGC2244、仙女座星系）
- reply 仅 introduce/chat 时填写，适合口语播报，≤280字
- 无法判断意图时，intent=chat，生成友好回复引导用户""")
            })
            messages.put(JSONObject().apply {
                put("role", "user")
                put("content", userText)
            })

            // Streaming is off so the reply arrives as one JSON document, and the low temperature
            // keeps classification near-deterministic.
            val body = JSONObject().apply {
                put("model", "deepseek-chat")
                put("messages", messages)
                put("stream", false)
                put("temperature", 0.1)
            }

            val content = postChat(body, "意图分类") ?: return null

            Log.i("AIAssistant", "📋 AI 原始响应: $content")

            val result = parser.parseIntent(content)
            Log.i(
                "AIAssistant",
                "✅ 意图: ${result.intent}, target: ${result.target}, reply: ${result.reply?.take(30)}"
            )
            return result
        } catch (e: Exception) {
            Log.e("AIAssistant", "❌ 意图分类异常: ${e.message}")
        }
        return null
    }
}
