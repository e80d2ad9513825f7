package com.galvelin.mobile.data.db

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AstroObjectDaoTest {

    private fun daoOverSmallFile(): AstroObjectDao {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val file = context.getDatabasePath(DatabaseHelper.DATABASE_NAME)
        file.parentFile?.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE celestial_objects (uuid TEXT PRIMARY KEY, name TEXT, catalog_name TEXT, common_names TEXT, ra_hours REAL, dec_degrees REAL, ra_raw TEXT, dec_raw TEXT, constellation TEXT, constellation_iau_id TEXT, object_type TEXT, magnitude REAL, size_arcmax REAL, size_arcmin REAL, min_aperture_mm INTEGER, difficulty_level INTEGER, rating_level INTEGER, best_months TEXT, description TEXT, image_path TEXT, image_path_wide TEXT)")
            val insert = "INSERT INTO celestial_objects (uuid, name, catalog_name, ra_hours, dec_degrees, object_type, magnitude) VALUES (?, ?, ?, ?, ?, ?, ?)"
            db.execSQL(insert, arrayOf("m31", "M31", "NGC 224", 0.712, 41.27, "星系", 3.4))
            db.execSQL(insert, arrayOf("m42", "M42", "NGC 1976", 5.588, -5.39, "发射星云", 4.0))
        }
        val helper = DatabaseHelper(context)
        check(helper.initialize())
        return AstroObjectDao(helper)
    }

    @Test
    fun queriesByIdSearchBoxAndCount() {
        val dao = daoOverSmallFile()
        assertEquals(2, dao.getCount())
        assertEquals("M42", dao.getTargetByUuid("m42")!!.name)
        assertNull(dao.getTargetByUuid("nope"))
        assertEquals(listOf("m31"), dao.searchByName("224").map { it.uuid })
        // A box around 23.5h wraps past 24h and still finds M31 at 0.7h.
        assertEquals(listOf("m31"), dao.getCandidatesInRange(23.8, 40.0, 20.0).map { it.uuid })
    }
}
