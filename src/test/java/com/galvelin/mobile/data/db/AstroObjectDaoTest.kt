package com.galvelin.mobile.data.db

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AstroObjectDaoTest {

    @Test
    fun shippedCatalogueIsCopiedAndQueried() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Whatever the application's own start copied is removed, so the copy below is this test's.
        context.deleteDatabase(DatabaseHelper.DATABASE_NAME)
        val helper = DatabaseHelper(context)
        assertTrue(helper.initialize())
        assertTrue(context.getDatabasePath(DatabaseHelper.DATABASE_NAME).exists())
        val dao = AstroObjectDao(helper)

        // 110 Messier objects plus the Sun, the Moon and seven planets.
        assertEquals(119, dao.getCount())
        assertEquals(119, dao.getAllTargets().size)
        val m42 = dao.getTargetByUuid("m42")!!
        assertEquals("M42", m42.name)
        assertEquals("发射星云", m42.objectType)
        assertEquals("05h35m16s", m42.raRaw)
        assertEquals("-05°23′23″", m42.decRaw)
        assertEquals(5.588, m42.raHours, 0.01)
        assertEquals(-5.39, m42.decDegrees, 0.01)
        assertEquals("猎户座", m42.constellation)
        val jupiter = dao.getTargetByUuid("planet_jupiter")!!
        assertEquals("jupiter", jupiter.name)
        assertNull(jupiter.constellation)
        assertNull(dao.getTargetByUuid("m999"))

        // Search matches the name, the common names and the catalogue number.
        assertEquals(listOf("m45"), dao.searchByName("昴星团").map { it.uuid })
        assertEquals(listOf("m31"), dao.searchByName("NGC 224").map { it.uuid })
        assertEquals(listOf("m104"), dao.searchByName("M104").map { it.uuid })
        assertEquals(listOf("planet_jupiter"), dao.searchByName("木星").map { it.uuid })

        // An RA/Dec box around M81/M82, and one that wraps past 24h to reach M31 and its satellites; its RA
        // half-width is widened to 20° / cos 60° (the Dec edge nearest the pole), 21.1h..2.5h.
        assertEquals(setOf("m81", "m82"), dao.getCandidatesInRange(9.93, 69.4, 1.0).map { it.uuid }.toSet())
        assertEquals(setOf("m31", "m32", "m110", "m33", "m76", "m39"), dao.getCandidatesInRange(23.8, 40.0, 20.0).map { it.uuid }.toSet())

        // A second start keeps the copied file and its index.
        assertTrue(DatabaseHelper(context).initialize())
        helper.readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE name='idx_celestial_coords'", null).use {
            assertTrue(it.moveToFirst())
        }
    }
}
