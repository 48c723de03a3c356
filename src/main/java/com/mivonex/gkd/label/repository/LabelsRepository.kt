/*
 * Fetches one tag by id, wrapping the TagApi fetchTag call in requestNoException from
 * BaseHttpRepository.
 */
package com.mivonex.gkd.label.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.TagApi
import com.mivonex.gkd.bean.home.TagVO

class LabelsRepository : BaseHttpRepository<TagApi>() {
    suspend fun getLabelDetail(id: Long): BaseResponse<TagVO> {
        return requestNoException { apiService.fetchTag(id) }
    }

}
