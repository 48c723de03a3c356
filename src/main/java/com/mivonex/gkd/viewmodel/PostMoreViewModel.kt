/*
 * Shields a post through PostMoreRepository inside launchRequest and posts the repository result
 * to the inherited result LiveData.
 */
package com.mivonex.gkd.viewmodel

import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.home.ShieldBean
import com.mivonex.gkd.repository.PostMoreRepository

class PostMoreViewModel : BaseViewModel<String>() {

    private val appRepository by lazy { PostMoreRepository() }

    /**
     * 屏蔽动态
     */
    fun shield(bean: ShieldBean) {
        launchRequest(true) {
            val result = appRepository.shield(bean)
            // postValue works from whichever thread the block runs on.
            _resultLiveData.postValue(result)
            result
        }
    }
}
