/*
 * Holds one header column of a topic, with its target id, type, URL, title and sort order.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TopicHeadColumnVO(
    val clientType: Int,
    val id: Long,
    val isEnable: Boolean,
    val sort: Int,
    val targetId: String,
    val targetType: Int,
    val targetUrl: String,
    val title: String,
    val topicId: Long,
    val type: Int
): Serializable {

    /**
     * Five named skip-page codes; they jump from 3 to 7, so 4 to 6 have no name here.
     */
    companion object {
        // 无跳转页面
        const val TOPIC_SKIP_PAGE_NONE = 0
        //跳转h5
        const val TOPIC_SKIP_PAGE_H5 = 1
        //跳转帖子
        const val TOPIC_SKIP_PAGE_POST = 2
        //跳转话题
        const val TOPIC_SKIP_PAGE_TOPIC = 3
        //跳转标签详情
        const val TOPIC_SKIP_PAGE_TAG = 7
    }
}
