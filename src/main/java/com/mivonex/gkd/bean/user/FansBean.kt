/*
 * Wraps a list of FansList entries together with hasNext and timeline values.
 */
package com.mivonex.gkd.bean.user

import androidx.annotation.Keep

@Keep
data class FansBean(
    val hasNext: Int,
    val list: List<FansList>,
    val timeline: Long
)
