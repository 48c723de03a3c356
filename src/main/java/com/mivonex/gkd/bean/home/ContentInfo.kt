/*
 * Pairs a numeric id with a name; BannerVO nests it as contentInfo.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ContentInfo(
        val id: Int,
        val name: String
) : Serializable
