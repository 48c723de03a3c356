/*
 * Sends a not-recommended feedback bean to RecommendScreenService.screenRecommend, wrapping the
 * call in the base repository's requestNoException.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.bean.home.UnRecommendBean
import retrofit2.http.Body

class RecommendFeedbackRepository : BaseHttpRepository<RecommendScreenService>() {

    suspend fun unRecommendVideo(@Body bean: UnRecommendBean) =
        requestNoException { apiService.screenRecommend(bean) }
}
