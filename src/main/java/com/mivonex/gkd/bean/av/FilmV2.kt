/*
 * Models a film record that doubles as an XBanner item by returning its image as the banner URL.
 * Implementing Serializable lets a whole instance go through Java serialization.
 */
package com.mivonex.gkd.bean.av

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import java.io.Serializable

/**
 * Keep stops shrinking from renaming these fields, which Gson matches by name; SerializedName
 * binds id to the JSON key id.
 */
@Keep
data class FilmV2 (
    @SerializedName("id")
    var id: String,
    val image: String,
    val content: String,
    val type: Int,
    val name: String,
    val logoIsEnable: Boolean,
    val creatorName: String,
    val device: String,
    val startTime: Long,
    val endTime: Long,
    val weight: String,
    val isEnable: Boolean,
    val moduleKey: String,
    var title: String,
    var playCount: Long,
    var scope: Double,
    var totalNumber: Long
) : SimpleBannerInfo(), Serializable {
    // The banner shows the film's image.
    override fun getXBannerUrl(): String {
        return image
    }
}
