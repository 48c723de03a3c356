/*
 * Immutable record holding content, an image, counts, a Double scope and type code.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class Place(
    val content: String,
    val id: String,
    val image: String,
    val playCount: Int,
    val scope: Double,
    val totalNumber: Int,
    val type: Int
) {
}
