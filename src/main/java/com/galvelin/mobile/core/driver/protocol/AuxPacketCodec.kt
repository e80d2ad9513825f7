package com.galvelin.mobile.core.driver.protocol

import com.galvelin.mobile.core.driver.Packet

/**
 * Celestron AUX packet codec: ';' len src dst cmd data… checksum, where len counts src, dst, cmd
 * and data, and the checksum is the two's complement of the byte sum from len to the last data byte.
 */
object AuxPacketCodec {
    /** Our address on the AUX bus (the app acts as a controller). */
    private const val SOURCE: Byte = 0x20

    fun buildPacket(dst: Byte, cmd: Byte, data: ByteArray): ByteArray {
        val body = byteArrayOf((data.size + 3).toByte(), SOURCE, dst, cmd) + data
        return byteArrayOf(';'.code.toByte()) + body + checksum(body)
    }

    internal fun checksum(body: ByteArray): Byte = (-body.sumOf { it.toInt() and 0xFF }).toByte()
}

/** Checks start byte, length and checksum; null for a bad packet. */
fun parseAuxPacket(buf: ByteArray): Packet? {
    if (buf.size < 6 || buf[0] != ';'.code.toByte()) return null
    val len = buf[1].toInt() and 0xFF
    if (len < 3 || buf.size != len + 3) return null
    if (AuxPacketCodec.checksum(buf.copyOfRange(1, len + 2)) != buf[len + 2]) return null
    return Packet(buf[2], buf[3], buf[4], buf.copyOfRange(5, len + 2))
}

fun ByteArray.hex(): String = joinToString(" ") { "%02X".format(it) }

/** Degrees → 24-bit fraction of a turn, big-endian (AUX position format). */
fun Double.toBytes(): ByteArray {
    val v = ((((this / 360.0) % 1.0) + 1.0) % 1.0 * 16777216.0).toLong().toInt() and 0xFFFFFF
    return byteArrayOf((v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
}

/** AUX position (first 3 bytes, big-endian fraction of a turn) → degrees. */
fun ByteArray.toDouble(): Double =
    take(3).fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) } / 16777216.0 * 360.0
