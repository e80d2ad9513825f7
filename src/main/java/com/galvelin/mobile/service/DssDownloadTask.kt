/*
 * Fetches a DSS sky image for one object and caches it as image_cache/dss/<uuid>.gif. download()
 * returns an existing file straight away. Otherwise it turns the RA and DEC text into
 * plus-separated fields, derives the pixel size from sizeArcMax and requests a GIF. It then
 * streams the body into a .part file and renames that into place. A parse miss, a non-200 status,
 * a failed rename or any exception yields null. baseUrl sits in the companion object, so changing
 * it affects every instance.
 */
package com.galvelin.mobile.service

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

private const val LOG_TAG = "ImageCache"

/**
 * DSS 图片下载任务
 *
 * 从 STScI DSS 服务下载天体图片，缓存为 GIF 到 image_cache/dss/。
 */
class DssDownloadTask(
    private val imageCache: ImageCache,
    private val uuid: String,
    private val raRaw: String,
    private val decRaw: String,
    private val sizeArcMax: Double?,
) {
    companion object {
        /** DSS 图片服务地址（可改为本机测试服务） */
        @JvmStatic var baseUrl = "https://archive.stsci.edu"
    }

    /** @return 本地文件对象，失败返回 null */
    suspend fun download(): File? {
        return try {
            val dssDir = File(imageCache.context.cacheDir, "image_cache/dss")
            dssDir.mkdirs()
            val file = File(dssDir, "$uuid.gif")

            // 缓存命中跳过下载
            if (file.exists()) {
                Log.d(LOG_TAG, "DSS 缓存命中: $uuid")
                return file
            }

            // 解析 RA: "06h34m52s" → "06+34+52"
            val raRegex = Regex("""(\d+)h(\d+)m([\d.]+)s""")
            // find matches anywhere in the text, so surrounding characters are ignored; with no
            // match, download returns null.
            val raMatch = raRegex.find(raRaw) ?: run {
                Log.w(LOG_TAG, "无法解析 RA: $raRaw")
                return null
            }
            val raH = raMatch.groupValues[1].padStart(2, '0')
            val raM = raMatch.groupValues[2].padStart(2, '0')
            // Fractional seconds are truncated, not rounded: "52.7" gives "52" and "5.9" gives
            // "05".
            val raS = raMatch.groupValues[3].toDouble().toInt().toString().padStart(2, '0')

            // 解析 DEC: "+20°47′58″" → "+20+47+58"
            val decRegex = Regex("""([+-])(\d+)°(\d+)′([\d.]+)″""")
            val decMatch = decRegex.find(decRaw) ?: run {
                Log.w(LOG_TAG, "无法解析 DEC: $decRaw")
                return null
            }
            val decSign = decMatch.groupValues[1]
            val decD = decMatch.groupValues[2].padStart(2, '0')
            val decM = decMatch.groupValues[3].padStart(2, '0')
            // The sign is required by the regex, so an unsigned declination is rejected; seconds
            // truncate like RA.
            val decS = decMatch.groupValues[4].toDouble().toInt().toString().padStart(2, '0')

            // 图片尺寸 = size_arc_max * 4；缺失或超过 30 时取 120
            val major = sizeArcMax?.let { s ->
                if (s > 30) 120 else (s * 4).toInt()
            } ?: 120

            // The size is four times sizeArcMax and is used for both h and w. For example, 7.5
            // gives 30, 30 gives 120, 31 is capped at 120, and null gives 120.
            val dssUrl = "$baseUrl/cgi-bin/dss_search?v=poss2ukstu_red" +
                    "&r=${raH}+${raM}+${raS}&d=${decSign}${decD}+${decM}+${decS}" +
                    "&e=J2000&h=$major&w=$major&f=gif&c=none&fov=NONE&v3="

            Log.i(LOG_TAG, "📥 下载 DSS: $uuid → major=$major, url=$dssUrl")

            val conn = URL(dssUrl).openConnection() as HttpURLConnection
            conn.connectTimeout = 15_000
            conn.readTimeout = 30_000
            // Reading responseCode performs the request, so the timeouts must be set before it.
            val code = conn.responseCode
            if (code != 200) {
                Log.e(LOG_TAG, "DSS 下载失败 HTTP $code: $uuid")
                conn.disconnect()
                return null
            }

            // 先写临时文件，完整后再改名，避免半截文件被当作缓存
            val tmp = File(file.path + ".part")
            conn.inputStream.use { input ->
                FileOutputStream(tmp).use { output ->
                    input.copyTo(output)
                }
            }
            conn.disconnect()
            // If the rename fails, the .part file stays and nothing is cached, so a later call
            // downloads again.
            if (!tmp.renameTo(file)) return null

            Log.i(LOG_TAG, "✅ DSS 下载完成: $uuid (${file.length()} bytes)")
            file
        } catch (e: Exception) {
            Log.e(LOG_TAG, "DSS 下载异常: ${e.message}")
            null
        }
    }
}
