/*
 * Fetches the VIP categories from VipRepository inside launchRequest, publishes the response to
 * mVipCategoryLiveData for observers, and returns it as the block's value.
 */
package com.mivonex.gkd.ui.my.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.user.VipCategoriesBean
import com.mivonex.gkd.ui.my.repository.VipRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VipCategoryViewModel : BaseViewModel<VipCategoriesBean>() {

    private val vipRepository by lazy { VipRepository() }

    val mVipCategoryLiveData by lazy { MutableLiveData<BaseResponse<VipCategoriesBean>>() }

    fun loadVipCategories() {
        launchRequest(true, true) {
            val result = vipRepository.getVipCategories();
            // LiveData.value may only be set on the main thread, so the assignment switches there
            // before the result is returned.
            withContext(Dispatchers.Main) {
                mVipCategoryLiveData.value = result;
            }
            result;
        }
    }

}
