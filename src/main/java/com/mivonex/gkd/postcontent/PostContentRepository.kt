package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.base.TimeLinePage
import com.mivonex.gkd.bean.home.CommendBean
import com.mivonex.gkd.bean.home.FeedBackBean
import com.mivonex.gkd.bean.home.HotAttentionBean
import com.mivonex.gkd.bean.home.NavigationBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.post.UserAddEyePostBean
import com.mivonex.gkd.search.SearchResult

/**
 * Each method forwards its arguments to the DeletePostApi service and returns its BaseResponse.
 * The `!!` on getApiService2() throws NullPointerException if it returns null; that happens inside
 * the block passed to requestNoException.
 */
class PostContentRepository : BaseHttpRepository<DeletePostApi>() {

    suspend fun requestUserAddEyePost(user_id: Long, pageno: Long): BaseResponse<TimeLinePage<UserAddEyePostBean>> =
        requestNoException { getApiService2()!!.getUserEye(user_id, pageno) }

    suspend fun getPostDetail(good_id: Long): BaseResponse<RecommendBean.ListBean> =
        requestNoException { getApiService2()!!.getPostDetail(good_id) }

    suspend fun requestCollectionPost(pageNo: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getCollectPost(pageNo) }

    /**
     * Paged by a time cursor, not a page number as in requestCollectionPost.
     */
    suspend fun requestHistoryPost(timeCursor: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getHistoryPost(timeCursor) }

    suspend fun requestUserPost(page: Long, like: Int, type: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getUserPost(page, like, type) }

    suspend fun getHotAttention(): BaseResponse<List<HotAttentionBean>> =
        requestNoException { getApiService2()!!.getHotAttentionPosts() }

    suspend fun requestSearchPost(key: String, page: Int, pageNumber: Int): BaseResponse<SearchResult> =
        requestNoException { getApiService2()!!.searchPosts(key, page, pageNumber) }

    /**
     * The service takes type before timeCursor, the reverse of this method's parameters, so the
     * arguments are swapped on purpose. Keep this mapping if either signature changes.
     */
    suspend fun getPostListByTopic(topicId: Long?, timeCursor: Long, type: String): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getTopicPostList(topicId, type, timeCursor) }

    suspend fun getAttentionList(pageNo: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getAttentionList(pageNo) }

    suspend fun getDiscoverVideo(pageno: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getDiscoverVideo(pageno) }

    suspend fun getLinkKeyVideo(key: String, linkId: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getLinkKeyVideo(key, linkId) }

    suspend fun getNavigation(slug: String): BaseResponse<NavigationBean> =
        requestNoException { getApiService2()!!.getNavigationDetail(slug) }

    suspend fun getUserComment(page: Long, user_id: Long): BaseResponse<TimeLinePage<CommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getUserComment(page, user_id) }

    /**
     * Same swap as getPostListByTopic: type goes before timeCursor in the service call.
     */
    suspend fun getDynamicPostListByTopic(topicId: Long?, timeCursor: Long, type: String): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getTopicDynamicPostList(topicId, type, timeCursor) }

    suspend fun getRec(
        pageno: Long,
        fromId: Int,
        fromTime: String,
        fromRec: String,
        type: Int
    ): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getRecommendPosts(pageno, fromId, fromTime, fromRec, type) }

    /**
     * Unlike the topic methods, this takes type before timeCursor, in the same order the service
     * expects.
     */
    suspend fun getPostListByTag(tagId: Long?, type: String, timeCursor: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getTagPostList(tagId, type, timeCursor) }

    /**
     * pageSize is passed as a String, not a number, to match the service signature.
     */
    suspend fun getSmallVideoList(
        pageno: Long,
        pageSize: String,
        feedId: Long
    ): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getSmallVideoList(pageno, pageSize, feedId) }

    /**
     * 意见反馈
     */
    suspend fun feedback(feedBackBean: FeedBackBean): BaseResponse<String> =
        requestNoException { getApiService2()!!.sendFeedback(feedBackBean) }

    suspend fun getFansGroupPostPay(): BaseResponse<ArrayList<RecommendBean.ListBean>> =
        requestNoException { getApiService2()!!.getRecommendUploaders() }
}
