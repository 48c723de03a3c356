/*
 * Describes a tag by id, name and description, with a Boolean isEnable.
 */
package com.mivonex.gkd.bean.my

import androidx.annotation.Keep

@Keep
data class TagBean(
    val description: String,
    val id: String,
    val name: String,
    val isEnable: Boolean
)
