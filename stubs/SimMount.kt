// Plain stand-in for a telescope mount's two motor axes, shared by the mount stand-ins in this folder
// (Alpaca, SynScan, iOptron, Celestron AUX). Not a model of any real mount: positions in degrees,
// a goto moves evenly to its target over a short time (so "slewing" can be seen), manual moves run at a rate until stopped.
package stubs

import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class SimMount(axis0: Double, axis1: Double, private val slewMs: Long = 1000) {
    private val pos = doubleArrayOf(axis0, axis1)
    private val start = DoubleArray(2)
    private val target = arrayOfNulls<Double>(2)
    private val arrive = LongArray(2)
    private val rate = DoubleArray(2)
    private var last = System.currentTimeMillis()
    @Volatile var parked = false
    @Volatile var tracking = false
    /** Axes that refuse a manual move by rate (a stand-in answers MoveAxis on them with an error). */
    val fixedAxes: MutableSet<Int> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    @Synchronized private fun step() {
        val now = System.currentTimeMillis()
        for (i in 0..1) {
            pos[i] += rate[i] * (now - last) / 1000.0
            target[i]?.let { if (now >= arrive[i]) { pos[i] = it; target[i] = null } else pos[i] = it - (it - start[i]) * (arrive[i] - now) / slewMs }
        }
        last = now
    }

    @Synchronized fun at(axis: Int): Double { step(); return pos[axis] }
    @Synchronized fun moving(): Boolean { step(); return target.any { it != null } || rate.any { it != 0.0 } }
    @Synchronized fun goto(axis: Int, deg: Double) { step(); rate[axis] = 0.0; start[axis] = pos[axis]; target[axis] = deg; arrive[axis] = last + slewMs }
    @Synchronized fun set(axis: Int, deg: Double) { step(); target[axis] = null; pos[axis] = deg }
    @Synchronized fun move(axis: Int, degPerSec: Double) { step(); target[axis] = null; rate[axis] = degPerSec }
    @Synchronized fun stop() { step(); target.fill(null); rate.fill(0.0) }

    companion object {
        /** Local sidereal time in hours (east longitude positive). */
        fun lst(lonDeg: Double, ms: Long = System.currentTimeMillis()): Double {
            val d = ms / 86400000.0 + 2440587.5 - 2451545.0
            return ((18.697374558 + 24.06570982441908 * d + lonDeg / 15.0) % 24.0 + 24.0) % 24.0
        }

        /** RA hours / Dec degrees → (alt, az) degrees, azimuth from north through east. */
        fun altAz(raH: Double, decDeg: Double, lat: Double, lon: Double): Pair<Double, Double> {
            val r = Math.PI / 180.0
            val h = (lst(lon) - raH) * 15.0 * r
            val alt = asin(sin(lat * r) * sin(decDeg * r) + cos(lat * r) * cos(decDeg * r) * cos(h))
            val az = atan2(-cos(decDeg * r) * sin(h), sin(decDeg * r) * cos(lat * r) - cos(decDeg * r) * sin(lat * r) * cos(h))
            return alt / r to ((az / r) % 360.0 + 360.0) % 360.0
        }
    }
}

/** TCP listener on 127.0.0.1 that hands each client to [serve] on its own daemon thread. */
abstract class TcpStub(port: Int) : AutoCloseable {
    private val server = ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"))
    private val clients = mutableListOf<Socket>()
    val port: Int get() = server.localPort

    init {
        Thread {
            while (!server.isClosed) {
                val s = try { server.accept() } catch (_: Exception) { break }
                synchronized(clients) { clients += s }
                Thread { try { s.use { serve(it.getInputStream(), it) } } catch (_: Exception) {} }.apply { isDaemon = true }.start()
            }
        }.apply { isDaemon = true }.start()
    }

    protected abstract fun serve(input: InputStream, socket: Socket)

    override fun close() {
        server.close()
        synchronized(clients) { clients.forEach { runCatching { it.close() } } }
    }
}
