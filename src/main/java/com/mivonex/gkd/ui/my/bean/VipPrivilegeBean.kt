/*
 * Display data for one VIP privilege: an image, a title and content text.
 */
package com.mivonex.gkd.ui.my.bean

import androidx.annotation.Keep

@Keep
data class VipPrivilegeBean(
    var img: Int,
    var title: String,
    var content: String,
)
