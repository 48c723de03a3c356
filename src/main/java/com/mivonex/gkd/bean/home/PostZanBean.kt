/*
 * Mutable like/dislike request: targetType takes a TARGET_TYPE_ constant, type an ACTION_TYPE_
 * constant, and targetUserId defaults to null.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

/**
 * 帖子点赞
 * */
@Keep
data class PostZanBean(
    var targetType: Int,
    var targetId: Long?,
    var targetUserId: Long? = null,
    var type: Int
) {
    /**
     * Target codes run 1 to 5 and action codes 1 to 2; both sets reuse 1 and 2, so each value
     * belongs only in its own field.
     */
    companion object {
        /**
         * 帖子
         * */
        const val TARGET_TYPE_POST = 1

        /**
         * 评论
         * */
        const val TARGET_TYPE_COMMENT = 2

        /**
         * 回复
         * */
        const val TARGET_TYPE_REPLY = 3
        /**
         * 用户
         * */
        const val TARGET_TYPE_USER = 4
        /**
         * 影片
         * */
        const val TARGET_TYPE_FILM = 5

        /**
         * 点赞
         * */
        const val ACTION_TYPE_ZAN = 1
        /**
         * 踩
         * */
        const val ACTION_TYPE_CAI = 2
    }
}
