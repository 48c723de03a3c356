/*
 * Two enable flags, plus banks and alipays lists that share the Banks type.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class InquireCardBean(
    val alipayEnable: Boolean,
    val bankEnable: Boolean,
    val banks: List<Banks>,
    val alipays: List<Banks>
)
