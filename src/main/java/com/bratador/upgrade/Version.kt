/*
 * Carries one upgrade record between Android components as a Parcelable. writeToParcel writes the
 * nine fields in constructor order, and Creator reads them back in that same order, so the two
 * must change together. The CREATOR field exposes a Creator instance under the name the Parcel
 * machinery looks up.
 */
package com.bratador.upgrade

import android.os.Parcel
import android.os.Parcelable

data class Version(
    val cache: Int, val content: String, val forceUpdate: Int,
    val isShow: String, val type: String, val updateId: Int,
    val updateTime: String, val urlAddress: String, val version: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cache)
        parcel.writeString(content)
        parcel.writeInt(forceUpdate)
        parcel.writeString(isShow)
        parcel.writeString(type)
        parcel.writeInt(updateId)
        parcel.writeString(updateTime)
        parcel.writeString(urlAddress)
        parcel.writeString(version)

    }

    class Creator : Parcelable.Creator<Version> {
        override fun createFromParcel(parcel: Parcel): Version? {
            // Reads must match writeToParcel in type and order. Each string is asserted non-null,
            // so a null string in the parcel throws instead of building a Version.
            return Version(
                parcel.readInt(), parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
                parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(p0: Int): Array<Version?> {
            return arrayOfNulls(p0)
        }

    }

    companion object {
        @JvmField
        public val CREATOR = Creator()
    }
}
