package com.mivonex.gkd.label.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.TagApi
import com.mivonex.gkd.bean.home.TagVO

class LabelsRepository : BaseHttpRepository<TagApi>() {
    suspend fun getLabelDetail(id: Long): BaseResponse<TagVO> {
        // apiService2 must already be set, because the !! throws NullPointerException otherwise.
        return requestNoException { apiService2!!.fetchTag(id) }
    }

}
