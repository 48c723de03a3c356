/*
 * Fetches the VIP product categories through VipApi by wrapping that single call in
 * requestNoException and returning its BaseResponse. It holds no state.
 */
package com.mivonex.gkd.ui.my.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api.network.VipApi
import com.mivonex.gkd.bean.user.VipCategoriesBean

/**
 * vip相关仓库
 */
class VipRepository : BaseHttpRepository<VipApi>() {
    /**
     * 获取vip商品列表
     */
    suspend fun getVipCategories(): BaseResponse<VipCategoriesBean> {
        return requestNoException {
            apiService.getVipCategories()
        }
    }
}
