/*
 * Sends text commands to a mount controller over a plain TCP socket and reads back short text
 * replies. connect opens the socket and builds the reader and writer that both send methods share.
 * A send made before connect, or after disconnect, fails and returns null. Both send methods run
 * on the IO dispatcher, write and flush the command, then read one character at a time until a
 * stop condition is met, and map error replies to null. lastResponse is cleared at the start of
 * each send and afterwards holds any failure reason or error text.
 */
package com.galvelin.mobile.core.driver

import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class Lx200Client {

    /**
     * Socket, reader and writer are set together by connect and cleared together by disconnect;
     * the send methods check only writer and reader.
     */
    internal var socket: Socket? = null
    internal var reader: BufferedReader? = null
    internal var writer: OutputStreamWriter? = null

    /**
     * Empty after a normal reply; after a null result it holds the reason, such as an exception
     * message or a timeout note.
     */
    var lastResponse: String = ""
        internal set

    suspend fun connect(host: String, port: Int): Boolean = withContext(Dispatchers.IO) {
        try {
            // Any earlier connection is closed first, so calling connect twice leaves only one
            // socket open.
            disconnect()
            val s = Socket()
            s.connect(InetSocketAddress(host, port), 5000)
            // Each blocking read waits at most 3000 ms. sendCommand catches the resulting
            // SocketTimeoutException on its own, while sendLineCommand handles it in its generic
            // catch and stores the exception message.
            s.soTimeout = 3000
            socket = s
            reader = BufferedReader(InputStreamReader(s.getInputStream()))
            writer = OutputStreamWriter(s.getOutputStream())
            Log.i("Lx200Client", "\u2705 LX200 \u5df2\u8fde\u63a5: $host:$port")
            true
        } catch (e: Exception) {
            lastResponse = e.message ?: "\u8fde\u63a5\u5931\u8d25"
            Log.e("Lx200Client", "LX200 \u8fde\u63a5\u5931\u8d25: $lastResponse")
            false
        }
    }

    fun disconnect() {
        // Each close has its own try, so a failure on one still lets the others close. The fields
        // are then nulled, so later sends fail with IllegalStateException.
        try { writer?.close() } catch (_: Exception) {}
        try { reader?.close() } catch (_: Exception) {}
        try { socket?.close() } catch (_: Exception) {}
        writer = null; reader = null; socket = null
        Log.i("Lx200Client", "\ud83d\udd0c LX200 \u5df2\u65ad\u5f00")
    }

    /**
     * \u53d1\u9001 LX200 \u6307\u4ee4\u5e76\u8bfb\u53d6\u54cd\u5e94
     *
     * - \u54cd\u5e94\u542b "!" \u6216 "?" \u65f6\u89c6\u4e3a\u9519\u8bef
     *
     * @param command            \u5b8c\u6574\u6307\u4ee4\u5b57\u7b26\u4e32
     * @param expectResponse      true=\u8bfb\u5230 '#' \u4e3a\u6b62, false=\u4e0d\u8981\u6c42 '#', \u6700\u591a\u8bfb\u53d6 16 \u4e2a\u5b57\u7b26
     * @return \u53bb\u9664\u9996\u5c3e\u7a7a\u767d\u540e\u7684\u54cd\u5e94\u5b57\u7b26\u4e32, \u9519\u8bef\u65f6\u8fd4\u56de null
     */
    suspend fun sendCommand(command: String, expectResponse: Boolean = true): String? =
        withContext(Dispatchers.IO) {
            lastResponse = ""
            try {
                val w = writer ?: throw IllegalStateException("\u672a\u8fde\u63a5")
                val r = reader ?: throw IllegalStateException("\u672a\u8fde\u63a5")

                w.write(command)
                w.flush()
                Log.d("Lx200Client", "\u2192 $command")

                // \u9010\u5b57\u7b26\u8bfb\u53d6\u76f4\u5230\u9047\u5230 '#' \u6216\u5176\u4ed6\u7ec8\u6b62\u6761\u4ef6
                val sb = StringBuilder()
                var ch: Int
                // read returns -1 at end of stream, which ends the loop with whatever was
                // collected. '#' is appended before the break, so a reply like 12:34:56# is
                // returned with its '#'. Without expectResponse, reading stops after 16
                // characters, or as soon as at most 4 are held and none are buffered; a
                // one-character reply such as 1 therefore returns without waiting for the read
                // timeout.
                while (r.read().also { ch = it } != -1) {
                    val c = ch.toChar()
                    sb.append(c)
                    if (c == '#') break
                    // \u4e0d\u8981\u6c42 '#' \u65f6\u6700\u591a\u8bfb\u53d6 16 \u4e2a\u5b57\u7b26
                    if (!expectResponse && sb.length >= 16) break
                    // \u4e0d\u8981\u6c42 '#' \u65f6, \u77ed\u54cd\u5e94\u4e14\u6682\u65e0\u66f4\u591a\u6570\u636e\u5219\u7ed3\u675f
                    if (!expectResponse && sb.length <= 4 && !r.ready()) break
                }

                val raw = sb.toString().trim()
                if (raw.isNotEmpty()) Log.d("Lx200Client", "\u2190 $raw")

                // Checks run in order: blank first, then any '!', then any '?', so a reply holding
                // both marks is reported as an error. Each of these cases yields null with the
                // reason in lastResponse.
                when {
                    raw.isBlank() -> {
                        lastResponse = "\u7a7a\u54cd\u5e94"
                        null
                    }
                    raw.contains("!") -> {
                        lastResponse = "LX200 \u9519\u8bef: $raw"
                        Log.w("Lx200Client", lastResponse)
                        null
                    }
                    raw.contains("?") -> {
                        lastResponse = "LX200 \u672a\u77e5\u547d\u4ee4: $command"
                        Log.w("Lx200Client", lastResponse)
                        null
                    }
                    else -> raw  // \u539f\u6837\u8fd4\u56de, \u8c03\u7528\u65b9\u81ea\u884c\u89e3\u6790
                }
            } catch (e: SocketTimeoutException) {
                lastResponse = "\u54cd\u5e94\u8d85\u65f6"
                Log.e("Lx200Client", "\u54cd\u5e94\u8d85\u65f6")
                null
            } catch (e: Exception) {
                lastResponse = e.message ?: "\u901a\u4fe1\u9519\u8bef"
                Log.e("Lx200Client", "\u53d1\u9001\u547d\u4ee4\u5931\u8d25: $lastResponse")
                null
            }
        }

    /**
     * \u884c\u5f0f\u547d\u4ee4: \u54cd\u5e94\u4ee5\u6362\u884c\u7ed3\u5c3e, \u65e0 '#'
     */
    suspend fun sendLineCommand(command: String): String? =
        withContext(Dispatchers.IO) {
            lastResponse = ""
            try {
                val w = writer ?: throw IllegalStateException("\u672a\u8fde\u63a5")
                val r = reader ?: throw IllegalStateException("\u672a\u8fde\u63a5")

                w.write(command)
                w.flush()
                Log.d("Lx200Client", "\u2192 $command")

                // \u8bfb\u5230\u6362\u884c
                val sb = StringBuilder()
                var ch: Int
                // Reading stops at the first CR or LF, which is not kept, or whenever the reader
                // has no more buffered data. A reply that starts with a line break therefore reads
                // as blank.
                while (r.read().also { ch = it } != -1) {
                    val c = ch.toChar()
                    if (c == '\n' || c == '\r') break
                    sb.append(c)
                    if (!r.ready()) break
                }

                val raw = sb.toString().trim()
                if (raw.isNotEmpty()) Log.d("Lx200Client", "\u2190 $raw")

                when {
                    raw.isBlank() -> { lastResponse = "\u7a7a\u54cd\u5e94"; null }
                    // Replies containing Error are still returned, unlike Unknown ones, so callers
                    // must check lastResponse to tell them apart from success.
                    raw.contains("Error") -> { lastResponse = raw; Log.w("Lx200Client", raw); raw }
                    raw.contains("Unknown") -> { lastResponse = raw; Log.w("Lx200Client", raw); null }
                    else -> raw
                }
            } catch (e: Exception) {
                lastResponse = e.message ?: "\u901a\u4fe1\u9519\u8bef"
                Log.e("Lx200Client", "\u53d1\u9001\u547d\u4ee4\u5931\u8d25: $lastResponse")
                null
            }
        }
}
