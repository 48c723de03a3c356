/*
 * Holds a page id, a content id and an integer content type, and implements Parcelable by hand so
 * the three fields can cross Android Parcel boundaries.
 */
package com.mivonex.gkd.dataGather.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GatherEventBean(
    val pageId: String,
    val contentId: String,
    val contentType: Int
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes in the order pageId, contentId, contentType, and createFromParcel reads in that same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pageId)
        parcel.writeString(contentId)
        parcel.writeInt(contentType)
    }

    companion object CREATOR : Parcelable.Creator<GatherEventBean> {
        /**
         * The !! makes reading throw if either string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): GatherEventBean {
            return GatherEventBean(
                pageId = parcel.readString()!!,
                contentId = parcel.readString()!!,
                contentType = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GatherEventBean?> {
            return arrayOfNulls(size)
        }
    }
}
