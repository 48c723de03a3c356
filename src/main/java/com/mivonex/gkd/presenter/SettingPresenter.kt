/*
 * Loads and saves the notification switches through the login API for InformActivity. Each call
 * goes through BaseBeanTransformer with mView and gives its result to the activity in onSuccess.
 * mView must be an InformActivity when either method runs, or the cast in onSuccess fails.
 */
package com.mivonex.gkd.presenter

import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.BaseApiObserver
import com.example.baselibrary.network.BaseBeanTransformer
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.bean.user.InformBean
import com.mivonex.gkd.bean.user.NoticeAuthorityDTO
import com.mivonex.gkd.ui.settion.InformActivity

/**
 * 设置相关 Presenter
 *  - [InformActivity] : loadNoticeSettings, updateNoticeAuthority
 *  - SetActivity      : holds the attached view only
 */
class SettingPresenter : BasePresenter() {

    /** 获取通知权限设置 */
    fun loadNoticeSettings() {
        // The saved switches go to InformActivity, and a null body fails at the assertion.
        ApiManager.getLoginApi().fetchNoticeAuthority()
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<InformBean?>() {
                override fun onSuccess(baseBean: InformBean?) {
                    (mView as InformActivity).bindInformBean(baseBean!!)
                }
            })
    }

    /** 更新通知权限设置 */
    fun updateNoticeAuthority(dto: NoticeAuthorityDTO?) {
        // The DTO is passed as given; a null dto goes to the API call unchanged.
        ApiManager.getLoginApi().updateNoticeAuthority(dto)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<String?>() {
                // A null reply string throws at the assertion instead of reaching
                // showChangeSuccess.
                override fun onSuccess(baseBean: String?) {
                    (mView as InformActivity).showChangeSuccess(baseBean!!)
                }
            })
    }
}
