package com.galvelin.mobile.core.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.celestial.CelestialCalculator
import com.galvelin.mobile.core.observing.ObjectScorer
import com.galvelin.mobile.core.observing.VeiRecommendationEngine
import com.galvelin.mobile.core.observing.VisualTag
import com.galvelin.mobile.core.observing.VisualTagParser
import com.galvelin.mobile.data.db.AstroObjectDao
import com.galvelin.mobile.data.db.DatabaseHelper
import container.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.SettingsRepository

@RunWith(RobolectricTestRunner::class)
class ObjectServiceTest {
    private lateinit var service: AstroObjectService

    /** Wires the container as StellarTalkApplication does, tags read from the shipped CSV. */
    @Before
    fun startLikeTheApp() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AppContainer.appContext = context
        AppContainer.databaseHelper = DatabaseHelper(context).also { it.initialize() }
        AppContainer.dao = AstroObjectDao(AppContainer.databaseHelper)
        AppContainer.settings = SettingsRepository(context)
        AppContainer.astroObjectService = AstroObjectService(AppContainer.dao, AppContainer.settings.getObserverLocation())
        val tags = LinkedHashMap<String, VisualTag>()
        context.assets.open("visual_tags.csv").bufferedReader().use { r -> r.readLine(); r.forEachLine(VisualTagParser(tags)) }
        AppContainer.veiEngine = VeiRecommendationEngine(tags)
        service = AppContainer.astroObjectService
        // A site at the default latitude whose local sidereal time is now 18h: the summer Milky Way is up, Orion is down.
        val lat = AppContainer.settings.getObserverLocation().first
        val gmst = CelestialCalculator(lat, 0.0).getSiderealTime(System.currentTimeMillis())
        service.calculator = CelestialCalculator(lat, ((18.0 - gmst) * 15.0 + 540.0) % 360.0 - 180.0)
    }

    private fun recommend(profile: String, bortle: Int, difficulty: String): List<Pair<String, Int>> {
        AppContainer.settings.prefs.edit().putString("vei_profile", profile).putInt("bortle", bortle)
            .putString("vei_difficulty", difficulty).commit()
        val recs = buildVeiRecommendations(service)
        assertTrue(recs.size in 1..25)
        // Only objects high enough to observe: 15° for the Moon and planets, 30° for the rest.
        recs.forEach { assertTrue(it.name, it.altitude >= if (it.constellation == "太阳系天体") 15.0 else 30.0) }
        return recs.map { it.id to it.visibilityStars }
    }

    @Test
    fun recommendationsFollowProfileSkyAndDifficulty() {
        val base = recommend("dark_night_large_aperture", 4, "all")
        assertNotEquals(base, recommend("city_beginner", 4, "all"))
        assertNotEquals(base, recommend("dark_night_large_aperture", 8, "all"))
        // A chosen difficulty puts the objects of that label first.
        assertNotEquals(recommend("dark_night_large_aperture", 4, "easy"), recommend("dark_night_large_aperture", 4, "challenge"))
    }

    @Test
    fun visualTagsFromTheCsvChangeScores() {
        val untagged = ObjectScorer(LinkedHashMap())
        val m51 = AppContainer.dao.getTargetByUuid("m51")!!
        val m40 = AppContainer.dao.getTargetByUuid("m40")!!
        val vei = AppContainer.veiEngine
        assertEquals("must_see", vei.tags["M42"]!!.expertTier)
        // An "excellent" tag lifts the contrast score, a "low_visual_reward" one lowers it.
        assertTrue(vei.contrastScore(m51, vei.tags["M51"]) > untagged.contrastScore(m51, null))
        assertTrue(vei.contrastScore(m40, vei.tags["M40"]) < untagged.contrastScore(m40, null))
        // Below the horizon every object rates 1.
        assertEquals(1, vei.rate(m51, -5.0, "city_beginner", 4))
    }

    @Test
    fun browseListFlagsAndSearch() {
        val items = searchObjects(service, null)
        assertEquals(119, items.size)
        // Objects above the horizon come first.
        val firstDown = items.indexOfFirst { !it.aboveHorizon }
        assertTrue(firstDown > 0 && items.drop(firstDown).none { it.aboveHorizon })
        val m42 = items.single { it.uuid == "m42" }
        assertEquals("M42 · 猎户座大星云", m42.name)
        assertEquals("猎户座", m42.constellation)
        assertTrue(!m42.aboveHorizon && m42.showMagnitude && m42.magnitudeDisplay == "4.0")
        assertTrue(items.single { it.uuid == "m13" }.aboveHorizon)
        // Planets are placed where they are now; negative magnitudes are not shown.
        val jupiter = items.single { it.uuid == "planet_jupiter" }
        val pp = service.calculator.getPlanetPosition("jupiter")
        assertEquals("木星Jupiter", jupiter.name)
        assertEquals("太阳系天体", jupiter.constellation)
        assertEquals(service.calculator.getAltitude(pp.raHours, pp.decDegrees) > 0, jupiter.aboveHorizon)
        assertTrue(!jupiter.showMagnitude && jupiter.magnitudeDisplay.isEmpty())

        assertEquals(listOf("m42"), searchObjects(service, "猎户").map { it.uuid })
    }

    @Test
    fun objectModelsForListsAndDetail() {
        AppContainer.settings.prefs.edit().putInt("bortle", 4).commit()
        val all = service.listAllObjects()
        // Every catalogue row plus the nine computed Sun, Moon and planets.
        assertEquals(119 + 9, all.size)
        assertEquals(1, all.single { it.id == "m42" }.visibilityStars)
        assertTrue(all.single { it.id == "m13" }.visibilityStars > 1)

        val m31 = service.getObjectDetail("m31")!!
        assertEquals("秋季", m31.seasonInfo)
        assertEquals("+41°16′09″", m31.declination)
        assertTrue(m31.aliases.containsAll(listOf("NGC 224", "仙女座星系")))
        // The catalogue's Mars row and the computed Mars both stand where Mars is now.
        val marsRa = service.calculator.getPlanetPosition("mars").raHours
        val marsRows = all.filter { it.id == "planet_mars" }
        assertTrue(marsRows.size == 2 && marsRows.all { Math.abs(it.raHours - marsRa) < 0.01 })
        val mars = service.getObjectDetail("planet_mars")!!
        assertEquals(marsRa, mars.raHours, 0.01)
        assertTrue(mars.available)
        assertNull(service.getObjectDetail("planet_pluto"))
        assertEquals("-5°30'0\"", AstroObjectService.formatDegrees(-5.5))
    }
}
