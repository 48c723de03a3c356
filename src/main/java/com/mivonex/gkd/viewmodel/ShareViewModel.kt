/*
 * Sends share requests to ShareRepository through the base class's launchRequest wrapper, passing
 * false as its first argument in each of the three methods. addShareVideo and addShare publish the
 * repository result to _resultLiveData, while addShareInsert only returns it to launchRequest, so
 * observers of the LiveData see nothing from inserts.
 */
package com.mivonex.gkd.viewmodel

import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.ShareBean
import com.mivonex.gkd.repository.ShareRepository

class ShareViewModel : BaseViewModel<ShareBean?>() {

    private val appRepository by lazy { ShareRepository() }

    /**
     * 添加分享视频
     */
    fun addShareVideo(bean: PostShareBean) {
        launchRequest(false) {
            return@launchRequest appRepository.addShareVideo(bean).apply {
                // postValue can be called from a background thread, unlike assigning value, and
                // the result is still returned to launchRequest.
                _resultLiveData.postValue(this)
            }
        }
    }

    /**
     * 添加分享
     */
    fun addShare(bean: PostShareBean) {
        launchRequest(false) {
            return@launchRequest appRepository.addShare(bean).apply {
                _resultLiveData.postValue(this)
            }
        }
    }

    /**
     * 添加分享（插入），结果不发送到 LiveData
     */
    fun addShareInsert(bean: PostShareBean) {
        launchRequest(false) {
            return@launchRequest appRepository.addShareInsert(bean)
        }
    }
}
