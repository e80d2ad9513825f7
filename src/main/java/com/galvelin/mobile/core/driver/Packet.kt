/*
 * Holds one addressed command frame, comparing and hashing its byte payload by content so equal
 * frames match in sets and maps, and printing each byte as two hex digits for logs.
 */
package com.galvelin.mobile.core.driver

/**
 * 报文：源地址、目标地址、命令字与数据。
 */
data class Packet(
    val source: Byte,
    val destination: Byte,
    val command: Byte,
    val data: ByteArray,
) {
    /**
     * A data class compares ByteArray fields by reference, so this override uses contentEquals to
     * compare the bytes.
     */
    override fun equals(other: Any?) = this === other || (other is Packet && source == other.source && destination == other.destination && command == other.command && data.contentEquals(other.data))
    override fun hashCode() = 31 * (31 * (31 * source.hashCode() + destination.hashCode()) + command.hashCode()) + data.contentHashCode()

    override fun toString(): String {
        // For example, data bytes 0x01 and 0xFF print as "01, FF"; empty data prints "(无)".
        val dataStr = if (data.isNotEmpty()) data.joinToString { "%02X".format(it) } else "(无)"
        return "Packet(src=%02X, dst=%02X, cmd=%02X, data=[$dataStr])".format(source, destination, command)
    }
}
