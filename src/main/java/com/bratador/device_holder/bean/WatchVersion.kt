/*
 * Holds a watch version record and flattens it into an Android Parcel so it can pass between
 * components. createFromParcel rebuilds it by reading the fields in the same order that
 * writeToParcel wrote them.
 */
package com.bratador.device_holder.bean

import android.os.Parcel
import android.os.Parcelable

data class WatchVersion(val content: String?,val sourceUrl: String?,val upgradeMode:Int?=0,val wheUpgrade:Int):
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(sourceUrl)
        // null marker: 0 for null, otherwise 1 followed by the value
        if (upgradeMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(upgradeMode)
        }
        parcel.writeInt(wheUpgrade)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WatchVersion> {
        override fun createFromParcel(parcel: Parcel): WatchVersion {
            // Reads must follow the write order: two strings, then the upgradeMode marker, then
            // wheUpgrade. A marker of 0 yields null and reads no value, so the next int read is
            // wheUpgrade.
            return WatchVersion(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<WatchVersion?> {
            return arrayOfNulls(size)
        }
    }
}
