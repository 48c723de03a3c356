/*
 * Asks UserApi for an AppVersionUpdateBean through the inherited requestNoException, passing the
 * type code and version string on unchanged and returning the BaseResponse as is.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.home.AppVersionUpdateBean

class UpdateAppRepository : BaseHttpRepository<UserApi>() {

    suspend fun getAppVersion(type: Int, version: String): BaseResponse<AppVersionUpdateBean?> {
        return requestNoException { apiService!!.getAppVersion(type, version) }
    }

}
