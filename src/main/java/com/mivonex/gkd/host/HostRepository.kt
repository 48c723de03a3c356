/*
 * Fetches the official website address through HostApi, using the base repository's
 * requestNoException wrapper around the call.
 */
package com.mivonex.gkd.host

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.bean.OfficialHostBean

class HostRepository : BaseHttpRepository<HostApi>() {

    /**
     * 官网地址
     */
    suspend fun getOfficialHost(): BaseResponse<OfficialHostBean> {
        // apiService is forced non-null here.
        return requestNoException { apiService!!.fetchOfficialWebsite() }
    }


}
