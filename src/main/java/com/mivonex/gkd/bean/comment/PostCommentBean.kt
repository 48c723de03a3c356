package com.mivonex.gkd.bean.comment

import androidx.annotation.Keep

/**
 * Every field is nullable and defaults to null, so callers fill only what applies; targetType (1
 * post, 2 comment) says what targetId names.
 */
@Keep
data class PostCommentBean(
        /**
         * 评论 ID，非必填
         */
        var commentId: Long? = null,

        /**
         * 资源属主，评论点赞是 ordId，文章点赞是 postId
         */
        var targetId: Long? = null,

        /**
         * 1 文章；2 评论
         */
        var targetType: Int? =null,

        /**
         * 评论内容
         */
        var content: String? = null,

        /**
         * 图片资源存在云端的地址，外部传递过来
         */
        var addrImgArr: List<String> ?= null,

        /**
         * 视频资源存在云端的地址，外部传递过来
         */
        var addrVideo:String ?= null,

        /**
         * 0 对文章的评论 用户 ID;对评论的评论 文章的 reatorId
         */
        var postCreatorId: Long ?= null,

        /**
         * 评论创建者 ID
         */
        var commentCreatorId: Long ?=null,

        /**
         * 被回复的评论创建者
         */
        var replyId: String ?= null

)
