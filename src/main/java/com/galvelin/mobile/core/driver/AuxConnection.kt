/*
 * Keeps a TCP link to an AUX device and trades request and response packets over it. connect hands
 * the work to AuxConnectAction with this instance; sendPacket and exchange build a frame with
 * AuxPacketCodec, write it, then block in readResponse, which realigns on ';' bytes and checks
 * each frame with parseAuxPacket. Failures are not thrown: calls return null and leave a message
 * in lastError. disconnect closes and nulls the streams, so later sends fail with 未连接 until the
 * link is opened again.
 */
package com.galvelin.mobile.core.driver

import android.util.Log
import com.galvelin.mobile.core.driver.protocol.AuxPacketCodec
import com.galvelin.mobile.core.driver.protocol.hex
import com.galvelin.mobile.core.driver.protocol.parseAuxPacket
import java.io.DataInputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AuxConnection {

    /**
     * Null until the link is opened and reset to null by disconnect; a null output makes every
     * send fail at once.
     */
    internal var socket: Socket? = null
    internal var input: DataInputStream? = null
    internal var output: OutputStream? = null
    /**
     * Cleared at the start of each send, but a skipped bad frame also writes here, so it can be
     * non-empty even when a packet is returned.
     */
    var lastError: String = ""

    /** Opens the TCP link (see [AuxConnectAction]). */
    suspend fun connect(host: String, port: Int): Boolean = withContext(Dispatchers.IO) { AuxConnectAction(this@AuxConnection, host, port).run() }

    /**
     * Accepts the first valid packet from any source, since readResponse gets null as the filter.
     */
    suspend fun sendPacket(deviceId: Byte, commandId: Byte, data: ByteArray): Packet? = withContext(Dispatchers.IO) {
        lastError = ""
        try {
            val out = output ?: throw IllegalStateException("未连接")
            val pkt = AuxPacketCodec.buildPacket(deviceId, commandId, data)
            out.write(pkt)
            out.flush()
            Log.d("AuxClient", "→ ${pkt.hex()}")
            // Blocks the IO thread 80 ms before reading; exchange has no such pause.
            Thread.sleep(80)

            // 阻塞读取，直到收到有效 AUX 包
            return@withContext readResponse(null)

        } catch (e: SocketTimeoutException) {
            lastError = "响应超时"
            Log.e("AuxClient", "响应超时")
            null
        } catch (e: Exception) {
            lastError = e.message ?: "通信错误"
            Log.e("AuxClient", "发送失败: $lastError")
            null
        }
    }

    /**
     * Sends a command with an empty payload; a non-null expectedSrc discards packets from other
     * sources.
     */
    suspend fun exchange(deviceId: Byte, commandId: Byte, expectedSrc: Byte? = null): Packet? =
        withContext(Dispatchers.IO) {
            val pkt = AuxPacketCodec.buildPacket(deviceId, commandId, byteArrayOf())
            sendAndRead(pkt, expectedSrc)
        }

    private suspend fun sendAndRead(pkt: ByteArray, expectedSrc: Byte?): Packet? = withContext(Dispatchers.IO) {
        lastError = ""
        try {
            val out = output ?: throw IllegalStateException("未连接")
            out.write(pkt)
            out.flush()

            return@withContext readResponse(expectedSrc)
        } catch (e: SocketTimeoutException) {
            lastError = "响应超时"
            Log.e("AuxClient", "响应超时")
            null
        } catch (e: Exception) {
            lastError = e.message ?: "通信错误"
            Log.e("AuxClient", "发送失败: $lastError")
            null
        }
    }

// ════════════════════════════════════════════════════════════════════════════
// 内部实现
// ════════════════════════════════════════════════════════════════════════════

    /**
     * 从 input 读取数据，严格按 ';' 起始验证包，只跳过坏包，
     * 如果 expectedSrc 非 null，则跳过源地址不匹配的包。
     */
    internal fun readResponse(expectedSrc: Byte?): Packet? {
        // Returns null without setting lastError when no stream is open.
        val inStream = input ?: return null
        // 限制最大重试次数
        val maxRetries = 10
        var attempts = 0

        // Each bad length, failed check or wrong source uses one attempt, so at most 10 frames are
        // tried; a socket read timeout instead throws up to the caller's catch.
        while (attempts < maxRetries) {
            attempts++
            // 1. 跳过非 ';' 字节
            var b: Int
            do {
                b = inStream.read()
                if (b == -1) {
                    lastError = "连接已关闭"
                    return null
                }
            } while (b.toByte() != ';'.code.toByte())

            // 2. 读取长度字节 lenB
            val lenB = inStream.read()
            if (lenB == -1) {
                lastError = "连接在读取长度时关闭"
                return null
            }
            val len = lenB and 0xFF
            // An out-of-range length skips only the ';' and length byte, and the search restarts
            // from the following byte.
            if (len !in 3..32) {
                Log.w("AuxClient", "AUX 包长度异常: $len, 跳过")
                continue
            }
            // The frame is three bytes longer than len; for example, lenB 0x05 gives an 8-byte
            // buffer, of which 6 bytes are still to read.
            val total = len + 3

            // 3. 读取整个包体
            val buf = ByteArray(total)
            buf[0] = ';'.code.toByte()
            buf[1] = lenB.toByte()
            var idx = 2
            while (idx < total) {
                // read may return fewer bytes than asked, so the loop repeats until the buffer is
                // full.
                val r = inStream.read(buf, idx, total - idx)
                if (r == -1) {
                    lastError = "连接在读取包体时关闭"
                    return null
                }
                idx += r
            }

            // 4. 校验
            val pkt = parseAuxPacket(buf)
            if (pkt != null) {
                Log.d("AuxClient", "← $pkt")
                // 如果指定了源地址过滤，匹配才接受
                if (expectedSrc == null || pkt.source == expectedSrc) {
                    return pkt
                } else {
                    Log.d("AuxClient", "  跳过: src=%02X != 期望=%02X".format(pkt.source, expectedSrc))
                    continue
                }
            } else {
                Log.w("AuxClient", "AUX 包校验失败: ${buf.hex()}")
                // Left set even if a later frame succeeds.
                lastError = "AUX 包校验错误，跳过坏包"
                // 继续寻找下一个包头
            }
        }
        lastError = "读取超时: 未找到有效 AUX 包"
        return null
    }

    // ════════════════════════════════════════════════════════════════════════════
    // 工具
    // ════════════════════════════════════════════════════════════════════════════

    fun disconnect() {
        // Each close is guarded on its own so one failure does not stop the rest.
        try { output?.close() } catch (_: Exception) {}
        try { input?.close() }  catch (_: Exception) {}
        try { socket?.close()  } catch (_: Exception) {}
        socket = null; input = null; output = null
        Log.i("AuxClient", "🔌 AUX 已断开")
    }
}
