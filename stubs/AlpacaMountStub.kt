// Plain stand-in for a mount device served over ASCOM Alpaca (HTTP, /api/v1/telescope/0/...), on
// 127.0.0.1. Answers only the endpoints the app's AlpacaDriver uses, from its own state.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class AlpacaMountStub(port: Int = 0) : AutoCloseable {
    /** Axis 0 = RA in degrees, axis 1 = Dec; home/park points at the pole. */
    val mount = SimMount(0.0, 90.0)
    @Volatile var connected = false
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port

    init {
        server.createContext("/api/v1/telescope/") { handle(it) }
        server.start()
    }

    private fun atHome() = !mount.moving() && mount.at(0) == 0.0 && mount.at(1) == 90.0

    private fun handle(ex: HttpExchange) {
        val parts = ex.requestURI.path.removePrefix("/api/v1/telescope/").split('/')
        val name = parts.getOrNull(1)?.lowercase()
        if (parts[0] != "0" || name == null) return reply(ex, 404, "no such device")
        val form = if (ex.requestMethod == "PUT") ex.requestBody.readBytes().toString(Charsets.UTF_8)
            .split('&').filter { '=' in it }.associate { p -> p.substringBefore('=').lowercase() to URLDecoder.decode(p.substringAfter('='), "UTF-8") }
        else emptyMap()
        fun num(key: String) = form[key]?.toDoubleOrNull()
        if (name != "connected" && !connected) return value(ex, null, 0x407, "Not connected")
        if (ex.requestMethod == "GET") {
            val v: Any = when (name) {
                "connected" -> connected
                "rightascension" -> ((mount.at(0) / 15.0) % 24.0 + 24.0) % 24.0
                "declination" -> mount.at(1)
                "slewing" -> mount.moving()
                "tracking" -> mount.tracking
                "atpark" -> mount.parked
                "athome" -> atHome()
                else -> return reply(ex, 400, "unknown property $name")
            }
            return value(ex, v)
        }
        if (ex.requestMethod != "PUT") return reply(ex, 405, "method")
        val parkedRefusal = name in setOf("slewtocoordinatesasync", "synctocoordinates", "moveaxis", "findhome") && mount.parked
        if (parkedRefusal) return value(ex, null, 0x408, "Invalid while parked")
        when (name) {
            "connected" -> connected = form["connected"]?.toBooleanStrictOrNull() ?: form["connected"].equals("True", true)
            "tracking" -> mount.tracking = form["tracking"].equals("true", true)
            "slewtocoordinatesasync", "synctocoordinates" -> {
                val ra = num("rightascension"); val dec = num("declination")
                // Missing or out-of-range coordinates get HTTP 400 here. An Alpaca device answers
                // HTTP 200 with ErrorNumber 0x401 (invalid value) instead.
                if (ra == null || dec == null || ra !in 0.0..24.0 || dec !in -90.0..90.0) return reply(ex, 400, "bad coordinates")
                if (name == "synctocoordinates") { mount.set(0, ra * 15.0); mount.set(1, dec) } else { mount.goto(0, ra * 15.0); mount.goto(1, dec) }
            }
            "abortslew" -> mount.stop()
            "findhome" -> { mount.goto(0, 0.0); mount.goto(1, 90.0) }
            "park" -> { mount.goto(0, 0.0); mount.goto(1, 90.0); mount.tracking = false; mount.parked = true }
            "unpark" -> mount.parked = false
            "moveaxis" -> {
                val axis = num("axis")?.toInt(); val rate = num("rate")
                // The same HTTP 400 stands where Alpaca uses HTTP 200 with ErrorNumber 0x401 for
                // an invalid axis or rate.
                if (axis !in 0..1 || rate == null) return reply(ex, 400, "bad axis or rate")
                if (axis in mount.fixedAxes) return value(ex, null, 0x40B, "Axis $axis cannot be moved")
                mount.move(axis!!, rate)
            }
            else -> return reply(ex, 400, "unknown method $name")
        }
        value(ex, null)
    }

    private fun value(ex: HttpExchange, v: Any?, err: Int = 0, msg: String = "") {
        // Replies carry only Value, ErrorNumber and ErrorMessage. Alpaca devices also return
        // ClientTransactionID and ServerTransactionID in every reply.
        val json = (if (v != null) "{\"Value\":$v," else "{") + "\"ErrorNumber\":$err,\"ErrorMessage\":\"$msg\"}"
        reply(ex, 200, json)
    }

    private fun reply(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
