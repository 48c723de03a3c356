/*
 * Groups string lists by purpose, such as upload, share and download, plus newer and older TtVo
 * groups; only pingService can be reassigned.
 */
package com.mivonex.gkd.bean.host

import androidx.annotation.Keep

@Keep
data class HostBean(
    val core: List<String>?,
    val cipher: String?,
    val newTtVO: TtVo?,
    val oldTtVO: TtVo?,
    val pictureUpload: List<String>?,
    val tempUrl: List<String>?,
    val service: List<String>?,
    val share: List<String>?,
    val videoUpload: List<String>?,
    val download: List<String>?,
    val recharge: List<String>?,
    var pingService: String?,
)
