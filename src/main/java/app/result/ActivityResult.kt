package app.result

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.parcel.MultiParcelCreator

/** An activity's result as the registry stashes it: the returned Intent, if any, and the result code. */
class ActivityResult(val data: Intent?, val resultCode: Int) : Parcelable {
    override fun describeContents() = 0

    // The order MultiParcelCreator(2) reads back: the code, a has-data flag, then the Intent.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Any> = MultiParcelCreator(2)
    }
}
