/*
 * Groups a list of Movie entries with an integer hasNext and a Long timeline.
 */
package com.mivonex.gkd.bean.my

import androidx.annotation.Keep

@Keep
data class MovieBean(
    val hasNext: Int,
    val list: List<Movie>,
    val timeline: Long
)
