// Plain stand-in for a Celestron mount on the AUX binary protocol over TCP (as through its Wi-Fi
// bridge), on 127.0.0.1: motor 0x10 (azimuth) and 0x11 (altitude). Packets are
// ';' len src dst cmd data… checksum. Answers only the commands the app's EvolutionDriver sends.
package stubs

import java.io.InputStream
import java.net.Socket

class AuxMountStub(port: Int = 0) : TcpStub(port) {
    /** Axis 0 = azimuth, axis 1 = altitude, in degrees. */
    val mount = SimMount(0.0, 0.0)

    /** Rate byte 0..9 → degrees per second. */
    private val rates = doubleArrayOf(0.0, 0.008, 0.017, 0.033, 0.067, 0.133, 0.5, 1.0, 2.0, 4.0)

    override fun serve(input: InputStream, socket: Socket) {
        val out = socket.getOutputStream()
        while (true) {
            var b = input.read()
            while (b >= 0 && b != ';'.code) b = input.read()
            val len = input.read()
            if (b < 0 || len < 0) return
            val pkt = ByteArray(len + 1)
            var i = 0
            while (i < pkt.size) { val r = input.read(pkt, i, pkt.size - i); if (r < 0) return; i += r }
            val body = byteArrayOf(len.toByte()) + pkt.copyOf(len)
            if (checksum(body) != pkt[len]) continue
            val (src, dst, cmd) = Triple(pkt[0], pkt[1], pkt[2].toInt() and 0xFF)
            val data = pkt.copyOfRange(3, len)
            val axis = when (dst.toInt()) { 0x10 -> 0; 0x11 -> 1; else -> continue }
            val reply = answer(axis, cmd, data) ?: continue
            val rb = byteArrayOf((reply.size + 3).toByte(), dst, src, cmd.toByte()) + reply
            out.write(byteArrayOf(';'.code.toByte()) + rb + checksum(rb)); out.flush()
        }
    }

    private fun checksum(b: ByteArray): Byte = (-b.sumOf { it.toInt() and 0xFF }).toByte()

    private fun toDeg(d: ByteArray) = ((d[0].toInt() and 0xFF shl 16) or (d[1].toInt() and 0xFF shl 8) or (d[2].toInt() and 0xFF)) / 16777216.0 * 360.0

    private fun answer(axis: Int, cmd: Int, data: ByteArray): ByteArray? = when (cmd) {
        0xFE -> byteArrayOf(7, 11, 0, 1)
        0x01 -> {
            val v = ((mount.at(axis) / 360.0 % 1.0 + 1.0) % 1.0 * 16777216.0).toInt() and 0xFFFFFF
            byteArrayOf((v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
        }
        0x02 -> if (data.size < 3) null else { mount.goto(axis, toDeg(data)); byteArrayOf() }
        0x04 -> if (data.size < 3) null else { mount.set(axis, toDeg(data)); byteArrayOf() }
        0x13 -> byteArrayOf(if (mount.moving()) 0 else -1)
        0x24, 0x25 -> {
            val r = rates[(data.firstOrNull()?.toInt() ?: 0).coerceIn(0, 9)]
            mount.move(axis, if (cmd == 0x24) r else -r); byteArrayOf()
        }
        else -> null
    }
}
