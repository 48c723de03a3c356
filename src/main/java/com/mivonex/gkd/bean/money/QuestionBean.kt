/*
 * Pairs a list of Faqs with a newNotification flag.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class QuestionBean(
    val faqs: List<Faqs>,
    val newNotification: Boolean
)
