/*
 * Reads rows of the celestial_objects table through the helper's readable database and turns each
 * one into an AstroObjectRow. Every row query here selects the same 21 columns in one fixed order,
 * and mapRow reads them back by position, so each SELECT list and mapRow must change together. The
 * range query turns a sky position and radius into an RA/Dec box, which it splits into two RA
 * spans when the box crosses 0h/24h. Cursors are closed by use blocks, and no method here closes
 * the database itself.
 */
package com.galvelin.mobile.data.db

import android.database.Cursor
import android.util.Log
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min

/**
 * 天文物件数据访问对象 —— 封装所有 celestial_objects 表的 SQL 操作。
 */
class AstroObjectDao(private val dbHelper: DatabaseHelper) {

    companion object {
        private const val TABLE = "celestial_objects"
        private const val TAG = "AstroObjectDao"
    }

    /** 查询所有深空天体 */
    fun getAllTargets(): List<AstroObjectRow> {
        val db = dbHelper.openReadableDb()
        val targets = mutableListOf<AstroObjectRow>()
        // mapRow reads column 0 (uuid) through 20 (image_path_wide) by index. Nullable numeric
        // columns are checked with isNull first, so a missing magnitude, size, aperture,
        // difficulty or rating stays null instead of being read as a number. With no ORDER BY,
        // rows come back in SQLite's order, and an empty table yields an empty list.
        db.rawQuery("SELECT uuid, name, catalog_name, common_names, ra_hours, dec_degrees, " +
                "ra_raw, dec_raw, constellation, constellation_iau_id, " +
                "object_type, magnitude, size_arcmax, size_arcmin, " +
                "min_aperture_mm, difficulty_level, rating_level, " +
                "best_months, description, image_path, image_path_wide " +
                "FROM celestial_objects", null).use { cursor: Cursor ->
            while (cursor.moveToNext()) { targets.add(mapRow(cursor)) }
        }
        Log.d(TAG, "加载了 ${targets.size} 个深空天体")
        return targets
    }

    /** 查询指定 RA/Dec 范围内的天体（RA 跨 0h/24h 时拆成两段查询） */
    fun getCandidatesInRange(raHours: Double, decDegrees: Double, searchRadiusDeg: Double): List<AstroObjectRow> {
        val db = dbHelper.openReadableDb()
        // RA is stored in hours and Dec in degrees; one hour of RA spans 15 degrees on the equator,
        // so a 30° radius becomes 2h there. Toward the poles an hour of RA covers less sky, so the
        // RA box is widened by 1/cos of the Dec edge nearest the pole; a box reaching a pole takes
        // every RA.
        val poleEdge = abs(decDegrees) + searchRadiusDeg
        // Example: Dec 0° with radius 30° gives poleEdge 30, so the half-width is 2 / cos 30° ≈
        // 2.31 h. Dec 80° with radius 20° gives poleEdge 100, so 12 h is used.
        val searchRadiusHours = if (poleEdge >= 90.0) 12.0 else searchRadiusDeg / 15.0 / cos(Math.toRadians(poleEdge))
        val minRa = raHours - searchRadiusHours
        val maxRa = raHours + searchRadiusHours
        // Dec limits are clamped to ±90 so that a box reaching past a pole never asks for
        // impossible declinations.
        val minDec = max(decDegrees - searchRadiusDeg, -90.0)
        val maxDec = min(decDegrees + searchRadiusDeg, 90.0)

        val sql: String
        val args: Array<String>
        // The column order must match the other SELECTs and the indexes used by mapRow.
        val selectCols = "SELECT uuid, name, catalog_name, common_names, ra_hours, dec_degrees, ra_raw, dec_raw, constellation, constellation_iau_id, object_type, magnitude, size_arcmax, size_arcmin, min_aperture_mm, difficulty_level, rating_level, best_months, description, image_path, image_path_wide FROM celestial_objects"
        when {
            // Example: RA 1h, Dec 0°, radius 15° give a half-width of about 1.035 h, so minRa ≈
            // −0.035 and the query keeps 23.965–24 h plus 0–2.035 h. A 12 h half-width pushes one
            // edge past 0 or 24, or lands exactly on both, so the resulting spans cover the whole
            // circle.
            minRa < 0 -> {
                sql = "$selectCols WHERE ((ra_hours BETWEEN ? AND 24) OR (ra_hours BETWEEN 0 AND ?)) AND dec_degrees BETWEEN ? AND ?"
                args = arrayOf((24 + minRa).toString(), maxRa.toString(), minDec.toString(), maxDec.toString())
            }
            // Example: RA 23.5h, Dec 0°, radius 30° give maxRa ≈ 25.81, which wraps to the spans
            // 21.19–24 h and 0–1.81 h.
            maxRa > 24.0 -> {
                sql = "$selectCols WHERE ((ra_hours BETWEEN ? AND 24) OR (ra_hours BETWEEN 0 AND ?)) AND dec_degrees BETWEEN ? AND ?"
                args = arrayOf(minRa.toString(), (maxRa - 24).toString(), minDec.toString(), maxDec.toString())
            }
            else -> {
                // Neither RA edge crosses a boundary here, so one range per axis is enough.
                // BETWEEN includes both ends.
                sql = "$selectCols WHERE ra_hours BETWEEN ? AND ? AND dec_degrees BETWEEN ? AND ?"
                args = arrayOf(minRa.toString(), maxRa.toString(), minDec.toString(), maxDec.toString())
            }
        }
        val results = mutableListOf<AstroObjectRow>()
        // Bounds are bound as strings from Double.toString. The box is a coarse filter and keeps
        // objects near its corners that lie outside the circular radius.
        db.rawQuery(sql, args).use { cursor: Cursor ->
            while (cursor.moveToNext()) { results.add(mapRow(cursor)) }
        }
        return results
    }

    /** 获取目标总数 */
    fun getCount(): Int {
        val db = dbHelper.openReadableDb()
        // A result with no first row falls back to 0.
        return db.rawQuery("SELECT COUNT(*) FROM $TABLE", null).use { cursor: Cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    /** 按 UUID 查找目标 */
    fun getTargetByUuid(uuid: String): AstroObjectRow? {
        val db = dbHelper.openReadableDb()
        // Returning from inside use still closes the cursor. If several rows share the uuid, only
        // the first one is mapped.
        db.rawQuery("SELECT uuid, name, catalog_name, common_names, ra_hours, dec_degrees, " +
                "ra_raw, dec_raw, constellation, constellation_iau_id, " +
                "object_type, magnitude, size_arcmax, size_arcmin, " +
                "min_aperture_mm, difficulty_level, rating_level, " +
                "best_months, description, image_path, image_path_wide " +
                "FROM celestial_objects WHERE uuid = ?", arrayOf(uuid)).use { cursor: Cursor ->
            if (cursor.moveToFirst()) return mapRow(cursor)
        }
        return null
    }

    /** 按名称搜索（LIKE 模糊查询） */
    fun searchByName(name: String): List<AstroObjectRow> {
        val db = dbHelper.openReadableDb()
        val results = mutableListOf<AstroObjectRow>()
        // Wrapping the name in % on both sides lets any substring of name, common_names or
        // catalog_name match. A % or _ inside the name also acts as a LIKE wildcard.
        val pattern = "%$name%"
        db.rawQuery("SELECT uuid, name, catalog_name, common_names, ra_hours, dec_degrees, " +
                "ra_raw, dec_raw, constellation, constellation_iau_id, " +
                "object_type, magnitude, size_arcmax, size_arcmin, " +
                "min_aperture_mm, difficulty_level, rating_level, " +
                "best_months, description, image_path, image_path_wide " +
                "FROM celestial_objects WHERE name LIKE ? OR common_names LIKE ? OR catalog_name LIKE ?",
            arrayOf(pattern, pattern, pattern)).use { cursor: Cursor ->
            while (cursor.moveToNext()) { results.add(mapRow(cursor)) }
        }
        return results
    }

    // ========== 内部映射 ==========

    private fun mapRow(cursor: Cursor) = AstroObjectRow(
        uuid = cursor.getString(0),
        name = cursor.getString(1),
        catalogName = cursor.getString(2),
        commonNames = cursor.getString(3),
        raHours = cursor.getDouble(4),
        decDegrees = cursor.getDouble(5),
        raRaw = cursor.getString(6),
        decRaw = cursor.getString(7),
        constellation = cursor.getString(8),
        constellationIauId = cursor.getString(9),
        objectType = cursor.getString(10),
        magnitude = if (cursor.isNull(11)) null else cursor.getDouble(11),
        sizeArcmax = if (cursor.isNull(12)) null else cursor.getDouble(12),
        sizeArcmin = if (cursor.isNull(13)) null else cursor.getDouble(13),
        minApertureMm = if (cursor.isNull(14)) null else cursor.getInt(14),
        difficultyLevel = if (cursor.isNull(15)) null else cursor.getInt(15),
        ratingLevel = if (cursor.isNull(16)) null else cursor.getInt(16),
        bestMonths = cursor.getString(17),
        description = cursor.getString(18),
        imagePath = cursor.getString(19),
        imagePathWide = cursor.getString(20)
    )

    /** celestial_objects 表的行数据类 */
    data class AstroObjectRow(
        val uuid: String,
        val name: String,
        val catalogName: String?,
        val commonNames: String?,
        val raHours: Double,
        val decDegrees: Double,
        val raRaw: String?,
        val decRaw: String?,
        val constellation: String?,
        val constellationIauId: String?,
        val objectType: String,
        val magnitude: Double?,
        val sizeArcmax: Double?,
        val sizeArcmin: Double?,
        val minApertureMm: Int?,
        val difficultyLevel: Int?,
        val ratingLevel: Int?,
        val bestMonths: String?,
        val description: String?,
        val imagePath: String?,
        val imagePathWide: String?
    )
}
