/*
 * Holds a saved address with its id, and packs it into an Android Parcel by hand by writing and
 * reading the four fields in one fixed order.
 */
package com.bratador.mine.vip.api.resp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class UserAddress(
    val id: Int,
    val address: String?,
    val contacts: String?,
    val phone: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(id)
        out.writeString(address)
        out.writeString(contacts)
        out.writeString(phone)
    }

    class Creator : Parcelable.Creator<UserAddress> {
        /**
         * This must read in writeToParcel's order: id, address, contacts, phone.
         */
        override fun createFromParcel(parcel: Parcel): UserAddress {
            return UserAddress(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(i: Int): Array<UserAddress?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAddress> = Creator()
    }
}
