/*
 * Fetches one page of invite records from the user API and delivers the InvitesBean to
 * AwardsFragment.onAwardsLoaded, which must be the attached view.
 */
package com.mivonex.gkd.presenter

import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.BaseApiObserver
import com.example.baselibrary.network.BaseBeanTransformer
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.bean.invites.InvitesBean
import com.mivonex.gkd.ui.awards.fragment.AwardsFragment

/**
 * 邀请记录 Presenter
 */
class InvitesPresenter : BasePresenter() {
    /**
     * type, number and size are forwarded in that order to fetchInvites. A null body throws at !!.
     */
    fun loadInvites(type: Int, number: Int, size: Int) {
        ApiManager.getUserApi().fetchInvites(type, number, size)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<InvitesBean?>() {
                override fun onSuccess(beans: InvitesBean?) {
                    (mView as AwardsFragment).onAwardsLoaded(beans!!)
                }
            })
    }
}
