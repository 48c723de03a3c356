/*
 * Holds three nullable string lists for image, video and view.
 */
package com.mivonex.gkd.bean.host

import androidx.annotation.Keep

@Keep
data class TtVo(
    val imageUrl: List<String>?,
    val videoUrl: List<String>?,
    val viewUrl: List<String>?,
)
