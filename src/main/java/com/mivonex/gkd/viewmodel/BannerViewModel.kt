/*
 * Loads banners of a given type from BannerRepository and publishes the list to the base result
 * LiveData.
 */
package com.mivonex.gkd.viewmodel

import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.BannerEntity
import com.mivonex.gkd.repository.BannerRepository
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BannerViewModel : BaseViewModel<ArrayList<BannerEntity>>() {

    private val appRepository: BannerRepository by lazy {
        BannerRepository()
    }

    fun banner(bannerType: Int) {
        launchRequest(false, request = {
            val result = appRepository.banner(bannerType)
            withContext(Dispatchers.Main) {
                // Assigning value directly must happen on the main thread, which this withContext
                // switch ensures before the block returns the result.
                _resultLiveData.value = result
            }

            result
        })
    }

    companion object {
    }
}
