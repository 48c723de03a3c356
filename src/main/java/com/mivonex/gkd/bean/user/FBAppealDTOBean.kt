/*
 * Appeal payload of contact, text and image fields, all null by default.
 */
package com.mivonex.gkd.bean.user

import androidx.annotation.Keep

@Keep
data class FBAppealDTOBean(
    val addrImg: String? = null,
    val addrImgArr: List<String>? = null,
    val contact: String? = null,
    val content: String? = null
)
