package app.result

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** A parcelled value of no special kind, held as a Bundle. */
class ParcelableData(val values: Bundle?) : Parcelable {
    constructor(source: Parcel) : this(source.readBundle(ParcelableData::class.java.classLoader))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeBundle(values)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = MultiParcelCreator(3)
    }
}
