/*
 * Immutable value holding one user's avatar, nickname and numeric user id.
 */
package com.mivonex.gkd.bean.message

import androidx.annotation.Keep

@Keep
data class DigUser constructor(val avatar: String, val nickName: String, val userId:Long)
