/*
 * Loads the hot-attention user list for AttentionRecommendAllActivity. number is forwarded
 * unchanged to the content API's fetchHotAttentionUsers, the call runs through BaseBeanTransformer
 * with mView, and the result list is passed to showRecommendList.
 */
package com.mivonex.gkd.presenter

import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.BaseApiObserver
import com.example.baselibrary.network.BaseBeanTransformer
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.bean.home.HotAttentionBean
import com.mivonex.gkd.ui.home.activity.AttentionRecommendAllActivity

/**
 * 关注推荐全部 Presenter —— 加载热门关注列表
 */
class AttentionRecommendPresenter : BasePresenter() {

    fun loadHotAttention(number: Int) {
        val api = ApiManager.getContentApi()
        api.fetchHotAttentionUsers(number)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<List<HotAttentionBean?>?>() {
                // Elements may be null because the element type is nullable. Only the list itself
                // is forced non-null, and a null body throws at !!.
                override fun onSuccess(list: List<HotAttentionBean?>?) {
                    (mView as AttentionRecommendAllActivity).showRecommendList(list!!)
                }
            })
    }
}
