/*
 * A list of FeedBean entries together with hasNext and timeline values.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class HistoryFeedBackBean(
    val hasNext: Int,
    val list: List<FeedBean>,
    val timeline: String
)
