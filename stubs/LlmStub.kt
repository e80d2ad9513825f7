// Stand-in for the LLM chat-completions endpoint (POST /v1/chat/completions) that the intent
// classifier and the observing tip call. Plain rules, no model: for the classifier prompt it maps
// keywords of the user's text to an intent and target; otherwise it builds an observing tip from the
// object's size. Answers in the chat-completions JSON shape. Binds 127.0.0.1 on an ephemeral port.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

class LlmStub : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/v1/chat/completions"

    init {
        server.createContext("/v1/chat/completions") { ex ->
            ex.use {
                val req = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                val code: Int
                val body: String
                // Any Bearer value passes here, while the real endpoint rejects an unknown key
                // with 401.
                if (ex.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
                    code = 401
                    body = """{"error":{"message":"Authentication Fails"}}"""
                } else {
                    val messages = req.getJSONArray("messages")
                    val system = messages.getJSONObject(0).getString("content")
                    val user = messages.getJSONObject(messages.length() - 1).getString("content")
                    val content = if ("意图分类器" in system) classify(user).toString() else advise(user)
                    code = 200
                    // The reply has no id, created or usage fields, which a real chat-completions
                    // response carries.
                    body = JSONObject().put("object", "chat.completion").put("model", req.optString("model"))
                        .put("choices", JSONArray().put(JSONObject().put("index", 0).put("finish_reason", "stop")
                            .put("message", JSONObject().put("role", "assistant").put("content", content))))
                        .toString()
                }
                val bytes = body.toByteArray()
                ex.responseHeaders.add("Content-Type", "application/json")
                ex.sendResponseHeaders(code, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
        }
        server.start()
    }

    private val rules = listOf(
        "解除停放|unpark" to "unpark", "停止|停下|stop" to "stop", "停放|park" to "park",
        "归零|home" to "home", "位置|指向哪" to "position", "下一个" to "next",
        "介绍一下|介绍|讲讲|说说|什么是" to "introduce", "帮我找|去看|指向|goto|找|去" to "goto",
    )

    private fun classify(text: String): JSONObject {
        for ((pattern, intent) in rules) {
            val m = Regex(pattern, RegexOption.IGNORE_CASE).find(text) ?: continue
            val target = text.substring(m.range.last + 1).trim(' ', '，', '。', '？', '!', '！', '?').ifEmpty { null }
            val reply = if (intent == "introduce") "${target}是一个深空天体，适合在晴朗无月的夜晚观测。" else null
            return JSONObject().put("intent", intent).put("target", target ?: JSONObject.NULL).put("reply", reply ?: JSONObject.NULL)
        }
        return JSONObject().put("intent", "chat").put("target", JSONObject.NULL).put("reply", "关于“$text”：请说出想观测的天体名称。")
    }

    private fun advise(user: String): String {
        val name = Regex("天体: (.+)").find(user)?.groupValues?.get(1) ?: "该天体"
        val size = Regex("视大小: ([\\d.]+)").find(user)?.groupValues?.get(1)?.toDoubleOrNull()
        val power = when {
            size == null -> "先用低倍找到，再逐步提高倍率"
            size > 30 -> "视大小 ${size}′，用低倍广角目镜"
            size < 5 -> "视大小 ${size}′，用高倍目镜放大"
            else -> "视大小 ${size}′，用中倍目镜"
        }
        return "${name}：$power。"
    }

    override fun close() = server.stop(0)
}
