/*
 * Serializable record of one image attached to a post; imageInfo stays a plain String.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class ImagesVoBean(
    val addrImg: String,
    val fileSize: Long,
    val id: String,
    val imageInfo: String,
    val isPay: Int,
    val postId: String,
    val sort: Int
):java.io.Serializable
