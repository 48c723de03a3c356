/*
 * Fetches the tag types through the API service inside requestNoException and returns its
 * BaseResponse.
 */
package com.mivonex.gkd.ui.issue.activity

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.bean.home.PostTagType

class TagSelectRepository : BaseHttpRepository<TagClassifyApi>() {
    suspend fun requestTypeTag(): BaseResponse<List<PostTagType>> {
        return requestNoException { apiService!!.fetchTagClassify() }
    }
}
