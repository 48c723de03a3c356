/*
 * Serializable image metadata with every field mutable. Size, format and dimensions may be null,
 * while key is never null.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ImageInfo(
    var fileSize: Long? = null,
    var format: String? = null,
    var height: Int? = null,
    var key: String = "",
    var width: Int? = null
) : Serializable
