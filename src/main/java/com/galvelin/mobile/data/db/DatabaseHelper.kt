/*
 * Copies a prebuilt SQLite file out of the app assets into the app's database path and then opens
 * it to add a coordinate index. initialize must succeed before the database is used: it copies
 * only when no file is there, opens a writable handle once to run the index step, and then marks
 * the helper ready. onCreate and onUpgrade only log, so the schema and rows always come from the
 * asset file.
 */
package com.galvelin.mobile.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Database helper for accessing the pre-built targets.db
 * Copies the SQLite database from assets/targets.db on first use
 */
class DatabaseHelper(private val context: Context) : 
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val TAG = "DatabaseHelper"
        const val DATABASE_NAME = "targets.db"
        const val DATABASE_VERSION = 1
        const val TABLE_CELESTIAL_OBJECTS = "celestial_objects"
    }

    /**
     * Set only after both the copy step and the writable open have succeeded, so a failed
     * initialize can be retried.
     */
    private var isReady: Boolean = false

    /**
     * 数据库加载与初始化
     */
    fun initialize(): Boolean {
        // Later calls return at once without touching the file or opening a handle.
        if (isReady) return true

        val dbFile = context.getDatabasePath(DATABASE_NAME)

        // Only a missing file triggers a copy; an existing file is kept as it is, whatever asset
        // the app now carries.
        if (!dbFile.exists()) {
            Log.i(TAG, "数据库不存在，从 assets 复制...")
            try {
                copyDatabaseFromAssets(dbFile)
                Log.i(TAG, "✅ 数据库复制成功: ${dbFile.absolutePath}")
            } catch (e: Exception) {
                Log.e(TAG, "❌ 数据库复制失败: ${e.message}", e)
                return false
            }
        } else {
            Log.i(TAG, "数据库已存在: ${dbFile.absolutePath}")
        }

        try {
            // Opening here runs SQLiteOpenHelper's version handling, and use closes this handle
            // again once the index step is done.
            writableDatabase.use {
                ensureIndexes(it)
            }
        } catch (e: Exception) {
            Log.e(TAG, "❌ 数据库打开失败: ${e.message}", e)
            return false
        }

        isReady = true
        return true
    }

    private fun copyDatabaseFromAssets(dbPath: File) {
        // The databases directory may not exist yet on a fresh install.
        dbPath.parentFile?.mkdirs()
        // A whole copy is written under a temporary name first, so a copy cut short leaves no
        // file that the next initialize would take as the database.
        val tmp = File(dbPath.path + ".part")
        context.assets.open(DATABASE_NAME).use { input ->
            FileOutputStream(tmp).use { output ->
                input.copyTo(output)
            }
        }
        // renameTo reports failure by returning false, so it is turned into an exception that
        // initialize catches and reports as false.
        if (!tmp.renameTo(dbPath)) throw IOException("${tmp.name} 改名失败")
    }

    private fun ensureIndexes(db: SQLiteDatabase) {
        try {
            // The index is looked up by name, so a reopened database never gets a second CREATE
            // INDEX.
            db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='index' AND name='idx_celestial_coords'",
                null
            ).use { cursor ->
                if (!cursor.moveToFirst()) {
                    db.execSQL("CREATE INDEX idx_celestial_coords ON celestial_objects (ra_hours, dec_degrees)")
                    Log.i(TAG, "✅ 已创建复合索引 idx_celestial_coords")
                }
            }
        } catch (e: Exception) {
            // Index errors are only logged, and initialize still goes on to mark the helper ready.
            Log.w(TAG, "⚠️ 索引创建失败（不影响功能）: ${e.message}")
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        Log.d(TAG, "onCreate called (pre-built database)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.w(TAG, "数据库升级: $oldVersion → $newVersion，将替换数据库文件")
    }

    /**
     * Returns the helper's readable handle, which SQLiteOpenHelper opens and keeps.
     */
    fun openReadableDb(): SQLiteDatabase {
        return readableDatabase
    }
}
