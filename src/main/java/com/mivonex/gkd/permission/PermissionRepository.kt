package com.mivonex.gkd.permission

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.bean.PermissionPostBean

class PermissionRepository : BaseHttpRepository<PermissionApi>() {

    /**
     * getApi() is forced non-null with !!, so a missing service throws inside apiCall.
     */
    suspend fun checkPostCanView(id: Long, type: Int): BaseResponse<PermissionResult> =
        apiCall { getApi()!!.checkBrowser(id, type) }


    suspend fun checkPostCanDownload(id: Long, type: Int): BaseResponse<PermissionResult> =
        apiCall { getApi()!!.checkDownload(id, type) }


    /**
     * Record calls also answer with a PermissionResult.
     */
    suspend fun addDownloadRecord(bean: PermissionPostBean): BaseResponse<PermissionResult> =
        apiCall { getApi()!!.addDownloadRecord(bean) }

    suspend fun addBrowserRecord(bean: PermissionPostBean): BaseResponse<PermissionResult> =
        apiCall { getApi()!!.addBrowserRecord(bean) }
}
