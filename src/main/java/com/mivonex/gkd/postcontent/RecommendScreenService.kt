/*
 * A single Retrofit suspend endpoint that posts an UnRecommendBean to the recommend screen path
 * and returns a String wrapped in BaseResponse.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.bean.home.UnRecommendBean

import retrofit2.http.Body
import retrofit2.http.POST

interface RecommendScreenService : ServiceMarker {

    /**不推荐帖子接口*/
    @POST("major-api/recommend/screen/v1")
    suspend fun screenRecommend(@Body unRecommendBean: UnRecommendBean): BaseResponse<String>

}
