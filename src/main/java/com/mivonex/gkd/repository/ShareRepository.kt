/*
 * Sends a PostShareBean to one of three UserApi share endpoints through the inherited
 * requestNoException; the three methods differ only in which endpoint they call.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.ShareBean

class ShareRepository : BaseHttpRepository<UserApi>() {

    suspend fun addShareInsert(bean: PostShareBean): BaseResponse<ShareBean?> {
        return requestNoException { apiService!!.insertPostShare(bean) }
    }
    /**
     * Takes the same bean and gives the same response type as addShareInsert, but posts to
     * shareMovie.
     */
    suspend fun addShareVideo(bean: PostShareBean): BaseResponse<ShareBean?> {
        return requestNoException { apiService!!.shareMovie(bean) }
    }
    suspend fun addShare(bean: PostShareBean): BaseResponse<ShareBean?> {
        return requestNoException { apiService!!.postShare(bean) }
    }


}
