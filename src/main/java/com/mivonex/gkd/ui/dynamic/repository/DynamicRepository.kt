/*
 * Wraps RecommendApi calls for the dynamic feed in requestNoException. Each suspend function
 * passes its paging arguments straight to apiService and returns that wrapper's result.
 */
package com.mivonex.gkd.ui.dynamic.repository

import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.recommend.RecommendApi

class DynamicRepository : BaseHttpRepository<RecommendApi>() {

    suspend fun getDynamicRecommendPost(ids: ArrayList<String>?,page: Int) = requestNoException { apiService.getDynamicRecommendPost(ids,page) }

    suspend fun getDynamicRecommendUser(pageIndex: Int) = requestNoException { apiService.getDynamicRecommendUser(pageIndex) }

    suspend fun getDynamicFollowUser(page: Long, size: Long) = requestNoException { apiService.getDynamicFollowUser(page,size) }

}
