/*
 * Exposes PermissionApi's check and record endpoints as suspend calls, each returning a
 * BaseResponse of PermissionResult through requestNoException. Checks take a post id and type,
 * while records take a PermissionPostBean.
 */
package com.mivonex.gkd.permission

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.bean.PermissionPostBean

class PermissionRepository : BaseHttpRepository<PermissionApi>() {

    /**
     * apiService is created from the type argument; a failed call becomes a response in requestNoException.
     */
    suspend fun checkPostCanView(id: Long, type: Int): BaseResponse<PermissionResult> =
        requestNoException { apiService.checkBrowser(id, type) }


    suspend fun checkPostCanDownload(id: Long, type: Int): BaseResponse<PermissionResult> =
        requestNoException { apiService.checkDownload(id, type) }


    /**
     * Recording a download or a view returns the same PermissionResult type as the checks, so
     * callers can handle both outcomes alike.
     */
    suspend fun addDownloadRecord(bean: PermissionPostBean): BaseResponse<PermissionResult> =
        requestNoException { apiService.addDownloadRecord(bean) }

    suspend fun addBrowserRecord(bean: PermissionPostBean): BaseResponse<PermissionResult> =
        requestNoException { apiService.addBrowserRecord(bean) }
}
