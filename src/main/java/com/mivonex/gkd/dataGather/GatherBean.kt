/*
 * Carries one collected event record and makes it Parcelable by hand, writing its six fields in a
 * fixed order that CREATOR reads back in that same order.
 */
package com.mivonex.gkd.dataGather

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GatherBean(
    val clientId: String,
    val createTimestamp: Long,
    val durationTimestamp: Long,
    var eventCode: String,
    val eventDescribe: String? = null,
    var goodId: String? = null
) : Parcelable {

    /**
     * Fields are written by position only, so adding or reordering one needs the same change in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clientId)
        parcel.writeLong(createTimestamp)
        parcel.writeLong(durationTimestamp)
        parcel.writeString(eventCode)
        parcel.writeString(eventDescribe)
        parcel.writeString(goodId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GatherBean> {
        override fun createFromParcel(parcel: Parcel): GatherBean {
            // clientId and eventCode are forced non-null with !!, so a parcel holding null for
            // either throws NullPointerException here.
            return GatherBean(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GatherBean?> {
            return arrayOfNulls(size)
        }
    }
}
