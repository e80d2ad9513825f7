/*
 * Opens a TCP socket to host:port and, on success, stores it and its streams on the shared
 * AuxConnection, which later exchanges use. lastError is cleared first and set on each failure,
 * which is also logged; run returns false instead of throwing.
 */
package com.galvelin.mobile.core.driver

import java.io.DataInputStream
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 建立 TCP 连接并把套接字和收发流保存到 [conn]，成功返回 true
 */
class AuxConnectAction(
    private val conn: AuxConnection,
    private val host: String,
    private val port: Int
) {
    fun run(): Boolean {
        conn.lastError = ""
        try {
            val s = Socket()
            s.connect(InetSocketAddress(host, port), 5000)
            // Connecting waits up to 5 s, and the 3 s read timeout makes later blocking reads
            // throw SocketTimeoutException instead of hanging.
            s.soTimeout = 3000
            // The fields are assigned only after connect succeeds, so a failed attempt leaves
            // whatever conn held before.
            conn.socket = s
            conn.input = DataInputStream(s.getInputStream())
            conn.output = s.getOutputStream()
            android.util.Log.i("AuxClient", "$host:$port")
            return true
        } catch (e: UnknownHostException) {
            conn.lastError = "无法解析主机名「$host"
            android.util.Log.e("AuxClient", conn.lastError)
            return false
        } catch (e: ConnectException) {
            conn.lastError = "$host:$port)"
            android.util.Log.e("AuxClient", conn.lastError)
            return false
        } catch (e: SocketTimeoutException) {
            conn.lastError = "$host:$port)"
            android.util.Log.e("AuxClient", conn.lastError)
            return false
        } catch (e: Exception) {
            conn.lastError = e.message ?: ""
            android.util.Log.e("AuxClient", conn.lastError)
            return false
        }
    }
}
