/*
 * One record entry: a score with its title and updatedAt text.
 */
package com.mivonex.gkd.bean.task

import androidx.annotation.Keep

@Keep
data class TagRecord(
    val score: Int,
    val title: String,
    val updatedAt: String
)
