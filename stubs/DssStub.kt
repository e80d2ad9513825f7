// Stand-in for the STScI Digitized Sky Survey image server (GET /cgi-bin/dss_search). Returns a GIF
// of the requested h x w (one pixel per arcminute), a star field seeded by the r/d coordinates.
// Binds 127.0.0.1 on an ephemeral port.
package stubs

import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO
import kotlin.random.Random

class DssStub : AutoCloseable {
    @Volatile var requestCount = 0
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/cgi-bin/dss_search") { ex ->
            ex.use {
                requestCount++
                val q = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                    .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val h = q["h"]?.toIntOrNull()
                val w = q["w"]?.toIntOrNull()
                if (q["r"].isNullOrBlank() || q["d"].isNullOrBlank() || h == null || w == null || h <= 0 || w <= 0) {
                    ex.sendResponseHeaders(400, -1)
                    return@createContext
                }
                val image = BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY)
                val random = Random((q["r"] + q["d"]).hashCode())
                repeat(w * h / 20 + 1) { image.raster.setSample(random.nextInt(w), random.nextInt(h), 0, 80 + random.nextInt(176)) }
                val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "gif", it) }.toByteArray()
                ex.responseHeaders.add("Content-Type", "image/gif")
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
