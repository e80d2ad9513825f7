/*
 * Opens a TCP connection to host and port, then gives the socket and its UTF-8 reader and writer
 * to the shared client. Returns true on success; on failure it returns false with the reason left
 * in lastResponse.
 */
package com.galvelin.mobile.core.driver

import android.util.Log
import kotlin.text.Charsets

/**
 * Socket 连接 + 初始化读写流
 */
class Lx200ConnectAction(
    private val client: Lx200Client,
    private val host: String,
    private val port: Int
) {
    suspend operator fun invoke(): Boolean {
        // Cleared first so a successful connect leaves no stale error text.
        client.lastResponse = ""
        return try {
            val socket = java.net.Socket()
            // Connect waits up to 5000 ms; later reads on the socket time out after 3000 ms.
            socket.connect(java.net.InetSocketAddress(host, port), 5000)
            socket.soTimeout = 3000
            client.socket = socket
            client.reader = java.io.BufferedReader(java.io.InputStreamReader(socket.getInputStream(), Charsets.UTF_8))
            client.writer = java.io.OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8)
            Log.i("Lx200Client", "✅ LX200 TCP 连接成功: $host:$port")
            true
        } catch (e: java.net.UnknownHostException) {
            client.lastResponse = "无法解析主机名「$host」"
            Log.e("Lx200Client", client.lastResponse)
            false
        } catch (e: java.net.ConnectException) {
            client.lastResponse = "连接被拒绝 ($host:$port)"
            Log.e("Lx200Client", client.lastResponse)
            false
        } catch (e: java.net.SocketTimeoutException) {
            client.lastResponse = "连接超时 ($host:$port)"
            Log.e("Lx200Client", client.lastResponse)
            false
        } catch (e: Exception) {
            client.lastResponse = e.message ?: "未知错误"
            Log.e("Lx200Client", "连接失败: ${client.lastResponse}")
            false
        }
    }
}
