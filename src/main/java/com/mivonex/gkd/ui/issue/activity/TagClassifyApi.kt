/*
 * Declares a Retrofit service with a single suspending GET request to the major-api tag classify
 * path, which yields a BaseResponse holding a list of PostTagType.
 */
package com.mivonex.gkd.ui.issue.activity

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.ServiceMarker
import com.mivonex.gkd.bean.home.PostTagType

import retrofit2.http.GET

interface TagClassifyApi : ServiceMarker {

    @GET("major-api//tag/v1/classify")
    suspend fun fetchTagClassify(): BaseResponse<List<PostTagType>>
}
