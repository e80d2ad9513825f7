// Plain stand-in for an iOptron mount on its '#'-terminated text protocol over TCP, on 127.0.0.1.
// The mount keeps RA/Dec; :GAC# reports the matching altitude/azimuth for the site it is given.
// Answers only the commands the app's OptronDriver sends ("1#" accepted, "0#" refused).
package stubs

import java.io.InputStream
import java.net.Socket
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

class IoptronMountStub(val latitude: Double, val longitude: Double, port: Int = 0) : TcpStub(port) {
    /** Axis 0 = RA in degrees, axis 1 = Dec. */
    val mount = SimMount(0.0, 90.0)
    private var rate = 0.5
    private var raSet = 0.0
    private var decSet = 90.0

    override fun serve(input: InputStream, socket: Socket) {
        val out = socket.getOutputStream()
        val sb = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return
            sb.append(c.toChar())
            if (c.toChar() == '#') {
                out.write(answer(sb.toString()).toByteArray()); out.flush()
                sb.clear()
            }
        }
    }

    private fun angle(v: Double, digits: Int) = String.format(Locale.US, "%0${digits}d", abs(v * 360000.0).roundToLong())

    private fun answer(cmd: String): String {
        val ra = ((mount.at(0) / 15.0) % 24.0 + 24.0) % 24.0
        val dec = mount.at(1)
        when {
            cmd == ":GAC#" -> {
                val (alt, az) = SimMount.altAz(ra, dec, latitude, longitude)
                return (if (alt < 0) "-" else "+") + angle(alt, 8) + angle(az, 9) + "#"
            }
            // The two digits after RA are fixed at 00 here. An iOptron mount reports its pier side
            // and pointing state in those places.
            cmd == ":GEP#" -> return (if (dec < 0) "-" else "+") + angle(dec, 8) + angle(ra * 15.0, 9) + "00#"
            cmd.startsWith(":Sr") -> {
                val p = cmd.substring(3).trimEnd('#').split(':').map { it.toIntOrNull() ?: return "0#" }
                raSet = p[0] + p[1] / 60.0 + p[2] / 3600.0
            }
            cmd.startsWith(":Sd") -> {
                val p = cmd.substring(4).trimEnd('#').split('*', ':').map { it.toIntOrNull() ?: return "0#" }
                decSet = (if (cmd[3] == '-') -1 else 1) * (p[0] + p[1] / 60.0 + p[2] / 3600.0)
            }
            cmd == ":MS#" -> { if (mount.parked) return "0#"; mount.goto(0, raSet * 15.0); mount.goto(1, decSet) }
            cmd == ":CM#" -> { if (mount.parked) return "0#"; mount.set(0, raSet * 15.0); mount.set(1, decSet) }
            cmd == ":ST0#" || cmd == ":ST1#" -> mount.tracking = cmd == ":ST1#"
            cmd == ":MH#" -> { mount.goto(0, 0.0); mount.goto(1, 90.0) }
            cmd == ":RG#" -> rate = 0.0042
            cmd == ":RC#" -> rate = 0.05
            cmd == ":RM#" -> rate = 0.5
            cmd == ":RS#" -> rate = 3.0
            cmd in setOf(":Mn#", ":Ms#", ":Me#", ":Mw#") -> {
                if (mount.parked) return "0#"
                when (cmd[2]) { 'n' -> mount.move(1, rate); 's' -> mount.move(1, -rate); 'e' -> mount.move(0, rate); else -> mount.move(0, -rate) }
            }
            cmd == ":Q#" -> mount.stop()
            cmd == ":MP1#" -> { mount.goto(0, 0.0); mount.goto(1, 90.0); mount.tracking = false; mount.parked = true }
            cmd == ":MP0#" -> mount.parked = false
            else -> return "0#"
        }
        return "1#"
    }
}
