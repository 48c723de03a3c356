/*
 * Wraps a list of topics with an integer hasNext flag and timeline.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TopicBean(
    val hasNext: Int,
    val list: List<Topic>,
    val timeline: Long
) : Serializable
