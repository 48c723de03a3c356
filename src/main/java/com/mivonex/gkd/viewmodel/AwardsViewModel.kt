/*
 * Runs invite-related repository calls through the base launchRequest and publishes each response
 * to a LiveData: the invite list goes to the base result LiveData, the invite link to
 * resultLinkLiveData.
 */
package com.mivonex.gkd.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.invites.InviteLinkBean
import com.mivonex.gkd.bean.invites.Invites
import com.mivonex.gkd.repository.AwardsRepository

class AwardsViewModel : BaseViewModel<Invites>() {

    private val appRepository: AwardsRepository by lazy {
        AwardsRepository()
    }
    val resultLinkLiveData by lazy {
        MutableLiveData<BaseResponse<InviteLinkBean>>()
    }

    fun getInvite() {

        // postValue hands the response to the main thread, whatever thread launchRequest runs this
        // block on; the response is also returned to launchRequest.
        launchRequest(true, true, request = {
            val result = appRepository.getInvite()
            _resultLiveData.postValue(result)
            result
        })
    }

    fun getInviteLink() {
        launchRequest(true, true, request = {
            val result = appRepository.getInviteLink()
            resultLinkLiveData.postValue(result)
            result
        })
    }

}
