/*
 * Mutable pair of a nullable type label and a nullable selection flag, defaulting to empty string
 * and false.
 */
package com.mivonex.gkd.bean.message

import androidx.annotation.Keep

@Keep
data class MessageTypeBean constructor(var type: String? = "", var isSeleced: Boolean? = false)
