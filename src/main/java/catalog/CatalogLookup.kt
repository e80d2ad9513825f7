/*
 * Resolves a catalog visual tag from an object's names by trying several spellings of each, and
 * reads the Wi-Fi gateway's IPv4 address as a dotted string; the two functions share no state.
 */
package catalog

import android.content.Context
import android.net.wifi.WifiManager
import com.galvelin.mobile.core.observing.VisualTag

/**
 * 按目录名查找目视标签：依次试名称、目录编号和别名，原样、大写、去空格大写各一次。
 */
object CatalogLookup {
    fun lookupTag(tags: Map<String, VisualTag>, name: String, catalogName: String?, aliases: List<String>): VisualTag? {
        for (key in listOfNotNull(name, catalogName) + aliases) {
            if (key.isBlank()) continue
            val k = key.trim()
            // The first spelling that hits wins, so name beats catalogName beats aliases; e.g. " m
            // 31 " tries "m 31", then "M 31", then "M31".
            tags[k]?.let { return it }
            tags[k.uppercase()]?.let { return it }
            tags[k.uppercase().replace(" ", "")]?.let { return it }
        }
        return null
    }

    /** Wi-Fi 的 DHCP 网关地址（望远镜热点），未连接 Wi-Fi 时为 null */
    fun detectedGateway(context: Context): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
        // DhcpInfo holds the IPv4 address as a little-endian int; 0 means no lease.
        val gw = wifi.dhcpInfo?.gateway ?: 0
        if (gw == 0) return null
        return "${gw and 0xff}.${gw shr 8 and 0xff}.${gw shr 16 and 0xff}.${gw ushr 24}"
    }
}
