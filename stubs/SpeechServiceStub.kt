// Stand-in for the cloud speech service (Aliyun NLS): CreateToken, one-sentence recognition
// (/stream/v1/asr) and synthesis (/stream/v1/tts). Recognition returns the transcript the test gave
// it (no served package recognises Mandarin); synthesis hands the text to Debian's espeak-ng and
// returns its real WAV audio. Binds 127.0.0.1 on an ephemeral port.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class SpeechServiceStub : AutoCloseable {
    /** What the recognizer "hears" in the next upload. */
    @Volatile var transcript = ""
    @Volatile var audioBytesReceived = 0
    @Volatile var synthesisCount = 0
    private val tokens = mutableSetOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex -> ex.use { token(it) } }
        server.createContext("/stream/v1/asr") { ex -> ex.use { asr(it) } }
        server.createContext("/stream/v1/tts") { ex -> ex.use { tts(it) } }
        server.start()
    }

    private fun query(ex: HttpExchange) = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.write(body)
    }

    private fun json(ex: HttpExchange, code: Int, body: String) = send(ex, code, "application/json", body.toByteArray())

    private fun token(ex: HttpExchange) {
        val q = query(ex)
        // Signature is only checked for presence, unlike the real CreateToken, which verifies it
        // against the key's secret.
        if (q["Action"] != "CreateToken" || q["AccessKeyId"].isNullOrEmpty() || q["Signature"].isNullOrEmpty()) {
            return json(ex, 400, """{"Message":"MissingParameter"}""")
        }
        val id = UUID.randomUUID().toString().replace("-", "")
        synchronized(tokens) { tokens += id }
        json(ex, 200, """{"Token":{"Id":"$id","ExpireTime":${System.currentTimeMillis() / 1000 + 86400}}}""")
    }

    /**
     * Tokens here never expire, though ExpireTime is reported a day ahead. The appkey query
     * parameter that the real recognition and synthesis endpoints require is never read.
     */
    private fun valid(token: String?) = token != null && synchronized(tokens) { token in tokens }

    private fun asr(ex: HttpExchange) {
        val audio = ex.requestBody.readBytes()
        if (!valid(ex.requestHeaders.getFirst("X-NLS-Token"))) {
            return json(ex, 403, """{"status":40000001,"message":"Gateway:ACCESS_DENIED"}""")
        }
        audioBytesReceived = audio.size
        val text = transcript.replace("\"", "\\\"")
        json(ex, 200, """{"task_id":"${UUID.randomUUID()}","result":"$text","status":20000000,"message":"SUCCESS"}""")
    }

    private fun tts(ex: HttpExchange) {
        val q = query(ex)
        if (!valid(q["token"])) return json(ex, 403, """{"status":40000001,"message":"Gateway:ACCESS_DENIED"}""")
        val text = q["text"] ?: return json(ex, 400, """{"status":40000002,"message":"Gateway:MISSING_TEXT"}""")
        val wav = File.createTempFile("tts", ".wav")
        try {
            // The format, sample_rate and voice parameters are ignored: the audio is always
            // espeak-ng's WAV, whatever format the request names.
            val proc = ProcessBuilder("espeak-ng", "-v", "cmn", "-w", wav.path, text).redirectErrorStream(true).start()
            proc.inputStream.readBytes()
            if (proc.waitFor() != 0) return json(ex, 500, """{"status":50000000,"message":"espeak-ng failed"}""")
            synthesisCount++
            send(ex, 200, "audio/wav", wav.readBytes())
        } finally {
            wav.delete()
        }
    }

    override fun close() = server.stop(0)
}
