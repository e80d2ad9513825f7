package com.galvelin.mobile

import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.core.service.AstroObjectService
import com.galvelin.mobile.core.service.MountProtocol
import container.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.SettingsRepository

/** The application as Robolectric creates it from the manifest. */
@RunWith(RobolectricTestRunner::class)
class StellarTalkApplicationTest {

    private val app get() = ApplicationProvider.getApplicationContext<StellarTalkApplication>()

    private fun restart() {
        AppContainer.initialized = false
        app.onCreate()
    }

    private fun activeProtocol(): MountProtocol = AppContainer.mountController.javaClass
        .getDeclaredField("protocol").apply { isAccessible = true }.get(AppContainer.mountController) as MountProtocol

    @Test
    fun startWiresEveryServiceOnce() {
        restart()
        // The catalogue copied from the asset answers a query through the object service.
        assertTrue(AppContainer.dao.getCount() >= 110)
        assertTrue(AstroObjectService.searchObjects(AppContainer.astroObjectService, "M31").isNotEmpty())
        // The recommendation engine holds the typed tags of the shipped CSV.
        assertTrue(AppContainer.veiEngine.tags.isNotEmpty())
        assertEquals(false, AppContainer.nightVisionMode.value)
        // Every service is set (a lateinit member left unset would throw here).
        listOf(AppContainer.tokenManager, AppContainer.ttsEngine, AppContainer.voiceCommandService,
            AppContainer.intentParser, AppContainer.imageCache)
        assertEquals(MountProtocol.ALPACA, activeProtocol())

        // A second onCreate keeps the container as it is.
        val dao = AppContainer.dao
        app.onCreate()
        assertSame(dao, AppContainer.dao)
    }

    @Test
    fun controllerProtocolFollowsStoredMountType() {
        for ((stored, protocol) in listOf("synscan" to MountProtocol.SYNSCAN, "nexstar" to MountProtocol.EVOLUTION,
            "ioptron" to MountProtocol.IOPTRON, "lx200" to MountProtocol.LX200)) {
            app.getSharedPreferences(SettingsRepository.PREFS_NAME, 0).edit().putString("mount_type", stored).commit()
            restart()
            assertEquals(protocol, activeProtocol())
        }
    }
}
