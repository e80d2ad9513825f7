/*
 * Tests a request-code result registry under Robolectric. A result for a registered, pending code
 * reaches its launcher once. A later result for the same code is stored in the registry's saved
 * state as a parcelable result, and an unregistered code is refused. A second test writes the two
 * parcelable types to one parcel and reads them back in the same order.
 */
package app.result

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions.Companion.EXTRA_PERMISSION_GRANT_RESULTS
import contract.ResultContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultRegistryTest {
    /**
     * This mimics a permission reply with one PERMISSION_GRANTED in the grant-results extra.
     * RequestPermission reads that as true only when the result code is RESULT_OK.
     */
    private val granted = Intent().putExtra(EXTRA_PERMISSION_GRANT_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED))

    @Test
    fun dispatchDeliversToWaitingLauncherThenStashes() {
        val registry = RequestCodeResultRegistry()
        val contract = ResultContract(ActivityResultContracts.RequestPermission())
        registry.register(7, contract)
        // register stores a String key for code 7 in requestKeys. The test reads that key back to
        // wire the launcher by hand.
        val key = registry.requestKeys[7] as String
        val delivered = mutableListOf<Boolean>()
        registry.launchers[key] = RegisteredLaunch({ delivered += it }, contract)
        // Marking the key pending is what makes the first dispatch deliver instead of stash.
        registry.pendingKeys.add(key)

        assertTrue(registry.dispatchResult(7, Activity.RESULT_OK, granted))
        assertEquals(listOf(true), delivered)
        // A result that was delivered leaves no entry in the saved state.
        assertNull(registry.savedState.get(key))

        // No longer pending: the second result is stashed, and survives a parcel round trip.
        assertTrue(registry.dispatchResult(7, Activity.RESULT_CANCELED, granted))
        // The CANCELED result is not delivered, so the list still holds only the first true.
        assertEquals(listOf(true), delivered)
        val parcel = Parcel.obtain()
        parcel.writeBundle(registry.savedState)
        // Rewinding to 0 makes readBundle start at the written bundle, rebuilding the stored
        // ActivityResult with the test's class loader.
        parcel.setDataPosition(0)
        val restored = parcel.readBundle(javaClass.classLoader)!!.getParcelable<ActivityResult>(key)!!
        parcel.recycle()
        assertEquals(Activity.RESULT_CANCELED, restored.resultCode)
        assertEquals(granted.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)!!.toList(),
            restored.data!!.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)!!.toList())

        // Code 8 was never registered, so dispatch returns false.
        assertFalse(registry.dispatchResult(8, Activity.RESULT_OK, granted))
    }

    @Test
    fun multiParcelCreatorRecreatesParcelledValues() {
        val parcel = Parcel.obtain()
        ActivityResult(null, Activity.RESULT_OK).writeToParcel(parcel, 0)
        ParcelableData(Bundle().apply { putString("target", "M31") }).writeToParcel(parcel, 0)
        // Reads must run in write order: the result first, then the bundle wrapper.
        parcel.setDataPosition(0)
        val result = ActivityResult.CREATOR.createFromParcel(parcel) as ActivityResult
        val data = ParcelableData.CREATOR.createFromParcel(parcel) as ParcelableData
        parcel.recycle()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // A null data intent survives the parcel round trip as null.
        assertNull(result.data)
        assertEquals("M31", data.values!!.getString("target"))
    }
}
