// Plain stand-in for a mount behind the SynScan App's text protocol over TCP, on 127.0.0.1.
// Each command arrives as one write without a terminator; each reply is "Ok[,values]" or
// "Error,reason", ended by a newline. Answers only what the app's SynScanDriver sends.
package stubs

import java.io.InputStream
import java.net.Socket
import java.util.Locale

class SynScanMountStub(port: Int = 0) : TcpStub(port) {
    /** Axis 0 = RA in degrees, axis 1 = Dec. */
    val mount = SimMount(0.0, 90.0)

    override fun serve(input: InputStream, socket: Socket) {
        val buf = ByteArray(256)
        val out = socket.getOutputStream()
        while (true) {
            val n = input.read(buf)
            if (n <= 0) return
            out.write((answer(String(buf, 0, n).trim()) + "\n").toByteArray()); out.flush()
        }
    }

    private fun answer(cmd: String): String {
        val args = cmd.split(',')
        fun coords(): Pair<Double, Double>? {
            val ra = args.getOrNull(1)?.toDoubleOrNull(); val dec = args.getOrNull(2)?.toDoubleOrNull()
            return if (ra != null && dec != null && ra in 0.0..24.0 && dec in -90.0..90.0) ra to dec else null
        }
        val movesWhileParked = args[0] in setOf("SlewToCoordinatesAsync", "SyncToCoordinates", "MoveAxis")
        if (movesWhileParked && mount.parked) return "Error,Parked"
        return when (args[0]) {
            "ServerVersion" -> "Ok,1.0-stub"
            "RightAscensionDeclinationGet" -> String.format(Locale.US, "Ok,%.6f,%.6f", ((mount.at(0) / 15.0) % 24.0 + 24.0) % 24.0, mount.at(1))
            "SlewToCoordinatesAsync" -> coords()?.let { mount.goto(0, it.first * 15.0); mount.goto(1, it.second); "Ok" } ?: "Error,Bad coordinates"
            "SyncToCoordinates" -> coords()?.let { mount.set(0, it.first * 15.0); mount.set(1, it.second); "Ok" } ?: "Error,Bad coordinates"
            "AbortSlew" -> { mount.stop(); "Ok" }
            "SlewingGet" -> "Ok,${if (mount.moving()) "True" else "False"}"
            "TrackingSet" -> { mount.tracking = args.getOrNull(1) == "1"; "Ok" }
            "MoveAxis" -> {
                val axis = args.getOrNull(1)?.toIntOrNull(); val rate = args.getOrNull(2)?.toDoubleOrNull()
                if (axis == null || axis !in 0..1 || rate == null || axis in mount.fixedAxes) "Error,Bad axis" else { mount.move(axis, rate); "Ok" }
            }
            "Park" -> { mount.goto(0, 0.0); mount.goto(1, 90.0); mount.tracking = false; mount.parked = true; "Ok" }
            "Unpark" -> { mount.parked = false; "Ok" }
            "AtParkGet" -> "Ok,${if (mount.parked) "True" else "False"}"
            "AtHomeGet" -> "Ok,${if (!mount.moving() && mount.at(0) == 0.0 && mount.at(1) == 90.0) "True" else "False"}"
            else -> "Unknown command"
        }
    }
}
