/*
 * Creates a post by sending a ReleasePostBean to UserApi's createPost inside requestNoException,
 * returning the ReleaseBean response.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.issue.ReleaseBean
import com.mivonex.gkd.release.ReleasePostBean

class ReleaseRepository : BaseHttpRepository<UserApi>() {
    suspend fun releasePost(bean: ReleasePostBean): BaseResponse<ReleaseBean> {
        return requestNoException { apiService!!.createPost(bean) }
    }
}
