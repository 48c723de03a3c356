/*
 * Same shape as TopicBean, but its list holds TopicChosenItemBean entries instead.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TopicChosenBean(
    val hasNext: Int,
    val list: List<TopicChosenItemBean>,
    val timeline: Long
) : Serializable
