// The app's start in its host (README "Start"), not a test: Robolectric creates StellarTalkApplication and the
// manifest's launcher activity with the stand-ins running and the settings pointed at them on 127.0.0.1, then
// the screen shown is drawn to target/app-start.png. Run by name only (Surefire's default patterns skip it):
//   mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package stubs

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.galvelin.mobile.core.service.IntentClassifierRequest
import com.galvelin.mobile.service.AliyunTokenManager
import com.galvelin.mobile.service.DssDownloadTask
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import settings.SettingsRepository
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xhdpi")
class AppStart {
    @Test
    fun start() = AlpacaMountStub().use { mount -> SpeechServiceStub().use { speech -> LlmStub().use { llm -> DssStub().use { dss ->
        val app = ApplicationProvider.getApplicationContext<Application>()
        app.getSharedPreferences(SettingsRepository.PREFS_NAME, 0).edit().putString("mount_type", "alpaca")
            .putString("alpaca_host", "127.0.0.1").putString("alpaca_port", mount.port.toString()).commit()
        AliyunTokenManager.metaUrl = speech.url
        AliyunTokenManager.gatewayUrl = speech.url
        IntentClassifierRequest.endpoint = llm.url
        DssDownloadTask.baseUrl = dss.url

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shot))
        File("target/app-start.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("🚀 ${activity.javaClass.simpleName} 已启动，截图: target/app-start.png (${shot.width}x${shot.height})")
    } } } }
}
