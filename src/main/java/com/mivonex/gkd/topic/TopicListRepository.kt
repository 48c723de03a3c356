/*
 * Exposes topic-related network calls as suspend functions for callers to run in coroutines. Each
 * method forwards its arguments to one TopicApi call reached through the service property, passes
 * that call as a block to requestNoException, and returns the BaseResponse it gives back. The
 * methods keep no state of their own and need no call order.
 */
package com.mivonex.gkd.topic

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.bean.home.FollowStatusBean
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.home.TopicBean
import com.mivonex.gkd.bean.home.TopicChosenBean
import com.mivonex.gkd.bean.home.TopicSortBean
import com.mivonex.gkd.bean.share.ShareUserBean
import com.mivonex.gkd.bean.user.PostFollowBean

class TopicListRepository : BaseHttpRepository<TopicApi>() {
    private val service: TopicApi
        /**
         * A getter rather than a stored value, so the service is looked up again on every access.
         */
        private get() = apiService

    /**
     * The nullable id is handed to getFollowTopic unchanged, so any null check is left to the API
     * layer.
     */
    suspend fun requestFollowTopic(
        id: Long?,
        page: Long,
    ): BaseResponse<TopicBean> {
        return requestNoException { service.getFollowTopic(id, page) }
    }

    suspend fun getAllTopic(size: Long): BaseResponse<TopicBean> {
        return requestNoException {
            service.getAllTopic(size)
        }
    }

    suspend fun getChosenTopic(size: Long): BaseResponse<TopicChosenBean> {
        return requestNoException {
            service.getChosenTopic(size)
        }
    }

    suspend fun getTopicDetail(topicId: Long): BaseResponse<Topic> {
        return requestNoException {
            service.getTopicById(topicId)
        }
    }

    suspend fun requestTopicList(page: Long): BaseResponse<TopicBean> {
        return requestNoException { service.getTopic(page) }
    }

    suspend fun requestTopicRecommend(page: Long): BaseResponse<TopicBean> {
        return requestNoException { service.getTopicRecommend(page) }
    }

    suspend fun cancelFollowTopic(topicId: Long): BaseResponse<FollowStatusBean> {
        return requestNoException {
            service.unfollowTopic(topicId)
        }
    }

    /**
     * Unlike cancelFollowTopic, which sends the bare id, following sends a PostFollowBean body
     * whose first field is null and whose second holds topicId.
     */
    suspend fun followTopic(topicId: Long): BaseResponse<FollowStatusBean> {
        return requestNoException {
            val bean = PostFollowBean(
                null, topicId
            )

            service.followTopic(bean)
        }
    }

    // 获取话题分类
    suspend fun getAllTopicCategory(): BaseResponse<TopicSortBean> {
        return requestNoException { service.getTopicSort() }
    }

    // 根据分类id获取话题
    suspend fun getTopicByCategoryId(
        categoryId: Long?,
        page: Long,
    ): BaseResponse<TopicBean> {
        return requestNoException { service.getTopicByCategoryId(categoryId, page) }
    }

    /**
     * The userName parameter is sent under the API's nickName argument, while page and size go
     * through as given.
     */
    suspend fun getShareUser(
        page: Long,
        size: Long,
        userName: String,
    ): BaseResponse<ShareUserBean> {
        return requestNoException {
            service.getShareUser(page, size, nickName = userName)
        }
    }
}
