/*
 * Wraps post-related network calls as suspend functions, each forwarding its arguments to one
 * method of the inherited apiService inside the inherited requestNoException and returning that
 * BaseResponse. Most results carry a TimeLinePage of RecommendBean.ListBean items. The class keeps
 * no state of its own, and the caller supplies every page number or time cursor.
 */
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

class PostContentRepository : BaseHttpRepository<DeletePostApi>() {

    suspend fun requestUserAddEyePost(user_id: Long, pageno: Long): BaseResponse<TimeLinePage<UserAddEyePostBean>> =
        requestNoException { apiService.getUserEye(user_id, pageno) }

    suspend fun getPostDetail(good_id: Long): BaseResponse<RecommendBean.ListBean> =
        requestNoException { apiService.getPostDetail(good_id) }

    suspend fun requestCollectionPost(pageNo: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getCollectPost(pageNo) }

    /**
     * Paged by a time cursor rather than a page number, and the cursor is passed through
     * unchanged.
     */
    suspend fun requestHistoryPost(timeCursor: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getHistoryPost(timeCursor) }

    /**
     * The argument order is kept, and like is an Int while page and type are Long.
     */
    suspend fun requestUserPost(page: Long, like: Int, type: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getUserPost(page, like, type) }

    suspend fun getHotAttention(): BaseResponse<List<HotAttentionBean>> =
        requestNoException { apiService.getHotAttentionPosts() }

    /**
     * Uses Int paging values and returns a SearchResult rather than a TimeLinePage.
     */
    suspend fun requestSearchPost(key: String, page: Int, pageNumber: Int): BaseResponse<SearchResult> =
        requestNoException { apiService.searchPosts(key, page, pageNumber) }

    /**
     * Takes timeCursor before type but calls getTopicPostList with type first, so keep this
     * mapping when changing either signature; a null topicId is forwarded as is.
     */
    suspend fun getPostListByTopic(topicId: Long?, timeCursor: Long, type: String): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getTopicPostList(topicId, type, timeCursor) }

    suspend fun getAttentionList(pageNo: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getAttentionList(pageNo) }

    suspend fun getDiscoverVideo(pageno: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getDiscoverVideo(pageno) }

    /**
     * Forwards key and linkId to getNavigationPosts in the same order.
     */
    suspend fun getLinkKeyVideo(key: String, linkId: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getNavigationPosts(key, linkId) }

    suspend fun getNavigation(slug: String): BaseResponse<NavigationBean> =
        requestNoException { apiService.getNavigationDetail(slug) }

    /**
     * The page comes before user_id, matching the order getUserComment expects.
     */
    suspend fun getUserComment(page: Long, user_id: Long): BaseResponse<TimeLinePage<CommendBean.ListBean>> =
        requestNoException { apiService.getUserComment(page, user_id) }

    /**
     * Swaps timeCursor and type in the same way as getPostListByTopic, but calls
     * getTopicDynamicPostList.
     */
    suspend fun getDynamicPostListByTopic(topicId: Long?, timeCursor: Long, type: String): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getTopicDynamicPostList(topicId, type, timeCursor) }

    /**
     * All five values go through in the same order, with fromTime and fromRec as strings and
     * fromId and type as Int.
     */
    suspend fun getRec(
        pageno: Long,
        fromId: Int,
        fromTime: String,
        fromRec: String,
        type: Int
    ): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getRecommendPosts(pageno, fromId, fromTime, fromRec, type) }

    /**
     * Unlike the topic variants, the parameter order already matches getTagPostList, so nothing is
     * reordered.
     */
    suspend fun getPostListByTag(tagId: Long?, type: String, timeCursor: Long): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getTagPostList(tagId, type, timeCursor) }

    /**
     * pageSize is a String while pageno and feedId are Long, and each is forwarded unchanged.
     */
    suspend fun getSmallVideoList(
        pageno: Long,
        pageSize: String,
        feedId: Long
    ): BaseResponse<TimeLinePage<RecommendBean.ListBean>> =
        requestNoException { apiService.getSmallVideoList(pageno, pageSize, feedId) }

    /**
     * 意见反馈
     */
    suspend fun feedback(feedBackBean: FeedBackBean): BaseResponse<String> =
        requestNoException { apiService.sendFeedback(feedBackBean) }

    /**
     * Calls getRecommendUploaders and returns a plain ArrayList rather than a TimeLinePage.
     */
    suspend fun getFansGroupPostPay(): BaseResponse<ArrayList<RecommendBean.ListBean>> =
        requestNoException { apiService.getRecommendUploaders() }
}
