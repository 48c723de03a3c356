/*
 * One FAQ entry with question, answer, weight and Long creation and update times.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class Faqs(
    val answer: String,
    val createdAt: Long,
    val id: String,
    val question: String,
    val updatedAt: Long,
    val weight: Int
)
