/*
 * Carries one chosen topic with its counts, creator, image address and post entries; isFollow is
 * its only mutable field, so the follow state can change in place.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TopicChosenItemBean(
    val addrImg: String,
    val creatorId: Long,
    val description: String,
    val followCount: Long,
    val id: Long,
    var isFollow: Boolean,
    val name: String,
    val orderNumber: Int,
    val postCount: Long,
    val postVOList: List<RecommendBean.ListBean>,
    val postViewCount: Long
): Serializable
