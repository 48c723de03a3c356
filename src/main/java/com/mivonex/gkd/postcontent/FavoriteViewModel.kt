/*
 * Adds or removes a post favorite through FavoriteRepository. Only when the response reports
 * success does it broadcast a PostFavoriteChangeEvent on the default EventBus and post the new
 * state to favoriteResultLiveData. Failed responses leave both untouched and are only returned to
 * launchRequest.
 */
package com.mivonex.gkd.postcontent

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.home.PostCollectionBean
import com.mivonex.gkd.event.PostFavoriteChangeEvent
import org.greenrobot.eventbus.EventBus

class FavoriteViewModel : BaseViewModel<Long>() {

    private val favoriteRepository: FavoriteRepository by lazy {
        FavoriteRepository()
    }
    /**
     * Holds true after a successful add and false after a successful remove, and is never set on
     * failure.
     */
    val favoriteResultLiveData by lazy { MutableLiveData<Boolean>() }

    fun removeFavorite(id: Long?) {
        launchRequest(showLoading = true, handleError = true, request = {
            val collectionBean = favoriteRepository.removeFavorite(id)
            if (collectionBean.isSuccess) {
                EventBus.getDefault().post(PostFavoriteChangeEvent(false,id))
                favoriteResultLiveData.postValue(false)
            }
            collectionBean
        })
    }

    fun addFavorite(bean:PostCollectionBean?) {
        launchRequest(showLoading = true, handleError = true, request = {
            val collectionBean = favoriteRepository.addFavorite(bean)
            if (collectionBean.isSuccess) {
                EventBus.getDefault().post(PostFavoriteChangeEvent(true,bean?.targetId))
                favoriteResultLiveData.postValue(true)
            }

            collectionBean
        })
    }

}
