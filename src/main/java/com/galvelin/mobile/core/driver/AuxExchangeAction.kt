/*
 * Performs one request/response round trip over a connected AuxConnection: it encodes the command
 * with AuxPacketCodec, writes it, then reads replies until one comes from the expected source. It
 * needs conn.output from AuxConnectAction, and any exception is caught and yields null.
 */
package com.galvelin.mobile.core.driver

import com.galvelin.mobile.core.driver.protocol.AuxPacketCodec
import java.net.SocketTimeoutException

/**
 * 发送一个命令包，读取最多 [maxReads] 个响应，返回来自期望设备的那个
 */
class AuxExchangeAction(
    private val conn: AuxConnection,
    private val dst: Byte, private val cmd: Byte, private val data: ByteArray,
    private val maxReads: Int, private val expectedSrc: Byte?
) {
    fun run(): Packet? {
        conn.lastError = ""
        try {
            val out = conn.output ?: throw IllegalStateException("")
            val packet = AuxPacketCodec.buildPacket(dst, cmd, data)
            out.write(packet); out.flush()
            android.util.Log.d("AuxClient", "${packet.joinToString { "%02X".format(it) }}")
            Thread.sleep(80)
            // With expectedSrc null the first reply is returned; otherwise replies from other
            // devices are skipped, e.g. maxReads 3 with two foreign replies returns the third if
            // it matches.
            for (i in 0 until maxReads) {
                // A null from readResponse ends the exchange at once.
                val resp = conn.readResponse(expectedSrc) ?: return null
                if (expectedSrc == null || resp.source == expectedSrc) return resp
                android.util.Log.d("AuxClient", "  跳过非期望响应: src=%02X cmd=%02X".format(resp.source, resp.command))
            }
            conn.lastError = "未收到期望设备的响应 (读取了 $maxReads"
            return null
        } catch (e: SocketTimeoutException) { conn.lastError = ""; android.util.Log.e("AuxClient", "") }
          catch (e: Exception) { conn.lastError = e.message ?: ""; android.util.Log.e("AuxClient", conn.lastError) }
        return null
    }
}
