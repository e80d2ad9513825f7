package app.parcel

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.navigation.p_2
import androidx.versionedparcelable.ParcelImpl
import app.result.ActivityResult
import app.result.ParcelableData

/**
 * 单一 Creator 实现，根据 [kind] 分发到不同的创建逻辑。
 */
class MultiParcelCreator(val kind: Int) : Parcelable.Creator<Any> {

    /**
     * A new kind needs a branch in both methods, with the same numbering; an unknown kind falls to
     * ParcelableData here and in newArray.
     */
    override fun createFromParcel(source: Parcel): Any = when (kind) {
        0 -> ParcelImpl(source)
        1 -> p_2(source)
        2 -> ActivityResult(
            resultCode = source.readInt(),
            data = source.readInt().takeIf { it != 0 }?.let { Intent.CREATOR.createFromParcel(source) },
        )
        else -> ParcelableData(source)
    }

    /**
     * The array is created with the element type of kind, so it only holds instances of that type.
     */
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<ParcelImpl>(size) as Array<Any?>
        1 -> arrayOfNulls<p_2>(size) as Array<Any?>
        2 -> arrayOfNulls<ActivityResult>(size) as Array<Any?>
        else -> arrayOfNulls<ParcelableData>(size) as Array<Any?>
    }
}
