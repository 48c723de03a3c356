/*
 * Describes one topic with counts, images, tags and head columns; everything is fixed after
 * construction except isFollow and isNeedShowFollowAnim, and omitted head-column lists start as
 * empty mutable lists.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Java serialization needs each nested value, such as BannerVO, to be serializable too; toggling
 * isFollow changes equals and hashCode.
 */
@Keep
data class Topic(
    val addrImg: String,
    val bannerVOList: List<BannerVO>?,
    val coverImg: String,
    val creatorId: Long,
    val description: String,
    val followCount: Long,
    val id: Long,
    val interactCount: Long,
    val isDeleted: Boolean,
    val isEnable: Boolean,
    var isFollow: Boolean,
    val isRecommend: Boolean,
    val name: String,
    val noticeHeadColumn: TopicHeadColumnVO,
    val noticeHeadColumnList: MutableList<TopicHeadColumnVO> = mutableListOf(),
    val orderNumber: Int,
    val postCount: Long,
    val postViewCount: Long,
    val tab: Int,
    val tagVOList: List<TagVO>?,
    val topHeadColumn: TopicHeadColumnVO,
    val topHeadColumnList: MutableList<TopicHeadColumnVO> = mutableListOf(),
    val topicImagesInfoVO: TopicImagesInfoVO,
    val topicTopTenNewPostVOList: List<TopicTopTenNewPostVO>?,
    val topicTopThreeWatchPostVOList: List<TopicTopThreeWatchPostVO>?,
    val videoCount: Int,
    var isNeedShowFollowAnim:Boolean=false
) : Serializable {
    /**
     * Named codes for the values of tab.
     */
    companion object {
        //热门
        const val TAB_HOT = 1
        //活动
        const val TAB_ACTIVITY = 2
        //最新
        const val TAB_NEW = 3
        //其他
        const val TAB_OTHER = 4
    }
}
