// NavBackStackEntryState is internal to the navigation library (public in its bytecode); kind 1 recreates it.
@file:Suppress("INVISIBLE_REFERENCE")

package app.parcel

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.navigation.NavBackStackEntryState
import androidx.versionedparcelable.ParcelImpl
import app.result.ActivityResult
import app.result.ParcelableData

/**
 * 单一 Creator 实现，根据 [kind] 分发到不同的创建逻辑。
 */
class MultiParcelCreator(val kind: Int) : Parcelable.Creator<Any> {

    /**
     * Branches on kind, and each branch must read values in the order its writer wrote them. Any
     * kind other than 0, 1 or 2 builds ParcelableData.
     */
    override fun createFromParcel(source: Parcel): Any = when (kind) {
        0 -> ParcelImpl.CREATOR.createFromParcel(source)
        1 -> NavBackStackEntryState(source)
        // Reads resultCode first, then an int flag; an Intent follows only when the flag is
        // nonzero, otherwise data is null.
        2 -> ActivityResult(
            resultCode = source.readInt(),
            data = source.readInt().takeIf { it != 0 }?.let { Intent.CREATOR.createFromParcel(source) },
        )
        else -> ParcelableData(source)
    }

    /**
     * Element types follow the same kind mapping as createFromParcel, so the array's runtime type
     * matches the objects it will hold.
     */
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<ParcelImpl>(size) as Array<Any?>
        1 -> arrayOfNulls<NavBackStackEntryState>(size) as Array<Any?>
        2 -> arrayOfNulls<ActivityResult>(size) as Array<Any?>
        else -> arrayOfNulls<ParcelableData>(size) as Array<Any?>
    }
}
