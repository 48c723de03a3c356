/*
 * Serializable record pairing a nickname with a Long creation time.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class TagNewestScrollPostVO(
    val createTime: Long,
    val nickName: String
):java.io.Serializable
