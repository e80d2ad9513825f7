/*
 * Wraps the HTTP calls to one Alpaca telescope device: httpGet reads a property and putParameter,
 * putParameters and moveAxis send form-encoded PUTs. All requests go to baseUrl, which is rebuilt
 * from host, port and deviceNumber on each call, so changing those fields retargets the next
 * request. Each public request first clears lastError, and parseValue or the error paths may
 * refill it, so callers read lastError only after the call returns. Failures never throw to the
 * caller: GET gives null and PUT gives false.
 */
package com.galvelin.mobile.core.driver

import android.util.Log
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import org.json.JSONObject

/**
 * host and port are mutable and have no validation; with the defaults (empty host, port 0) any
 * request fails inside the try and only sets lastError.
 */
class AlpacaClient(var host: String = "", var port: Int = 0) {

    var deviceNumber: Int = 0
    /**
     * Holds the error from the most recent request, or is empty when that request succeeded; it is
     * written only inside this class.
     */
    var lastError: String = ""
        private set

    /**
     * For example, port 11111, deviceNumber 0 and path "tracking" give a URL ending in
     * ":11111/api/v1/telescope/0/tracking".
     */
    val baseUrl: String
        get() = "http://$host:$port/api/v1/telescope/$deviceNumber"

    /**
     * Returns the Alpaca "Value" as text, or null on any non-200 status or exception. A 200 reply
     * carrying a nonzero ErrorNumber still returns its value, so a caller must also check
     * lastError.
     */
    fun httpGet(path: String): String? {
        lastError = ""
        return try {
            val url = URL("$baseUrl/$path")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Connection", "close")

            val code = conn.responseCode
            val body = if (code == HttpURLConnection.HTTP_OK) {
                conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            } else {
                // The error body is read in its own try, so a failure there still leaves a
                // status-based message instead of jumping to the outer catch.
                val errText = try { conn.errorStream?.use { it.readBytes().toString(Charsets.UTF_8) } } catch (e: Exception) { null }
                lastError = "HTTP $code: ${errText ?: conn.responseMessage}"
                null
            }
            conn.disconnect()

            if (body != null) parseValue(body) else null
        } catch (e: UnknownHostException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "GET $path: $lastError"); null
        } catch (e: ConnectException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "GET $path: $lastError"); null
        } catch (e: SocketTimeoutException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "GET $path: $lastError"); null
        } catch (e: Exception) {
            // Reached by exceptions other than the three network types, including a malformed path
            // that makes URL throw.
            lastError = e.message ?: "未知错误"
            Log.e("AlpacaClient", "GET $path 失败: $lastError"); null
        }
    }

    /**
     * paramName and paramValue are joined into "name=value" exactly as given, with no encoding
     * added here.
     */
    fun putParameter(path: String, paramName: String, paramValue: String): Boolean {
        lastError = ""
        return try {
            val url = URL("$baseUrl/$path")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "PUT"
            conn.doOutput = true
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            conn.setRequestProperty("Connection", "close")

            conn.outputStream.use { os ->
                OutputStreamWriter(os, Charsets.UTF_8).use { w ->
                    w.write("$paramName=$paramValue")
                    w.flush()
                }
            }
            finishPut(path, conn)
        } catch (e: UnknownHostException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "PUT $path: $lastError"); false
        } catch (e: ConnectException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "PUT $path: $lastError"); false
        } catch (e: SocketTimeoutException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "PUT $path: $lastError"); false
        } catch (e: Exception) {
            lastError = e.message ?: "未知错误"
            Log.e("AlpacaClient", "PUT $path 失败: $lastError"); false
        }
    }

    /**
     * The pairs are written in list order, so the first pair leads the body.
     */
    fun putParameters(path: String, params: List<Pair<String, String>>): Boolean {
        lastError = ""
        return try {
            val body = params.joinToString("&") { "${it.first}=${it.second}" }
            val url = URL("$baseUrl/$path")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "PUT"
            conn.doOutput = true
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            conn.setRequestProperty("Connection", "close")

            conn.outputStream.use { os ->
                OutputStreamWriter(os, Charsets.UTF_8).use { w ->
                    w.write(body)
                    w.flush()
                }
            }
            finishPut(path, conn)
        } catch (e: UnknownHostException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "PUT $path: $lastError"); false
        } catch (e: ConnectException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "PUT $path: $lastError"); false
        } catch (e: SocketTimeoutException) {
            lastError = describeError(e)
            Log.e("AlpacaClient", "PUT $path: $lastError"); false
        } catch (e: Exception) {
            lastError = e.message ?: "未知错误"
            Log.e("AlpacaClient", "PUT $path 失败: $lastError"); false
        }
    }

    /**
     * Returns true for a 2xx status whose body carries no Alpaca error (a device refusal comes as
     * 2xx with a nonzero ErrorNumber, which parseValue puts in lastError). For other codes it
     * records the status and error body in lastError.
     */
    private fun finishPut(path: String, conn: HttpURLConnection): Boolean {
        // Reading responseCode sends the request and waits for the status, so this comes after the
        // body has been written.
        val code = conn.responseCode
        // Read the response body
        try { conn.inputStream.use { parseValue(it.readBytes().toString(Charsets.UTF_8)) } } catch (_: Exception) {}
        // lastError was cleared when the PUT started, so at this point it is non-empty only if
        // parseValue found a nonzero ErrorNumber.
        val success = code in 200..299 && lastError.isEmpty()
        if (code !in 200..299) {
            val errText = try { conn.errorStream?.use { it.readBytes().toString(Charsets.UTF_8) } } catch (e: Exception) { null }
            lastError = "HTTP $code: ${errText ?: conn.responseMessage}"
            Log.w("AlpacaClient", "PUT $path $lastError")
        }
        conn.disconnect()
        return success
    }

    /**
     * For example, rate 1.5 on axis 0 sends "Axis=0&Rate=1.5". Double.toString can produce
     * exponent form, such as "1.0E-4" for 0.0001.
     */
    fun moveAxis(rate: Double, axis: Int): Boolean =
        putParameters("moveaxis", listOf("Axis" to axis.toString(), "Rate" to rate.toString()))

    fun describeError(e: IOException): String {
        val base = when (e) {
            is UnknownHostException -> "无法解析主机名「$host」"
            is ConnectException -> "连接被拒绝 ($host:$port)"
            is SocketTimeoutException -> "连接超时 ($host:$port)"
            else -> e.message ?: "未知错误"
        }
        val hint = if (host == "127.0.0.1" || host == "localhost") {
            "\n💡 模拟器用 10.0.2.2，真机用电脑局域网 IP"
        } else ""
        return base + hint
    }

    /**
     * This differs from describeError in two ways. Its hint has a loopback branch that also
     * matches "::1". It also gives a hint for every other host.
     */
    fun describeNetworkError(e: IOException): String {
        val base = when (e) {
            is UnknownHostException -> "无法解析主机名「$host」"
            is ConnectException -> "连接被拒绝 ($host:$port)"
            is SocketTimeoutException -> "连接超时 ($host:$port)"
            else -> "网络错误: ${e.message}"
        }
        // Loopback addresses point at the phone itself, so explain how to reach the computer
        val hint = if (host != "127.0.0.1" && host != "localhost" && host != "::1") {
            "\n💡 请确认 Alpaca 服务已启动且端口正确"
        } else {
            "\n💡 127.0.0.1 指向本设备自身。\n• Android 模拟器：请使用 10.0.2.2\n• 真机 USB 调试：请使用电脑的局域网 IP（如 192.168.x.x）"
        }
        return base + hint
    }

    /**
     * For example, {"Value":12.5,"ErrorNumber":0} gives "12.5", {"Value":null} gives "null", and
     * "\"abc\"" is not an object, so the catch returns abc.
     */
    fun parseValue(json: String): String {
        val trimmed = json.trim()
        // Alpaca API returns {"Value": <val>, "ErrorNumber": N, "ErrorMessage": "..."}
        return try {
            val obj = JSONObject(trimmed)
            val errNum = obj.optInt("ErrorNumber", 0)
            // lastError is only set here and never cleared, so an error from an earlier parse
            // within the same request stays in place.
            if (errNum != 0) {
                val errMsg = obj.optString("ErrorMessage", "未知错误")
                lastError = "Alpaca 错误 $errNum: $errMsg"
                Log.w("AlpacaClient", lastError)
            }
            if (obj.has("Value")) {
                val value = obj.get("Value")
                if (value == JSONObject.NULL) "null" else value.toString()
            } else {
                // When there is no Value key, as in a plain PUT acknowledgement, the whole trimmed
                // JSON is returned.
                trimmed
            }
        } catch (e: Exception) {
            // Fallback: handle raw JSON strings/numbers
            trimmed.removeSurrounding("\"").removeSurrounding("'")
        }
    }
}
