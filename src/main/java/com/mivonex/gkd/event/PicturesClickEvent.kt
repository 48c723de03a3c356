/*
 * Pairs an integer choice type with an optional list item that defaults to null; the companion
 * defines nine integer codes, 0 to 8.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean

/**
 * 想看视频列表点击事件
 */
@Keep
data class PicturesClickEvent(val userChooseType:Int, val bean:RecommendBean.ListBean? = null){
    /**
     * These are plain Int constants, so userChooseType accepts any Int, not only these codes.
     */
    companion object {
        const val CLICK_TYPE_USE_FREETIME = 0 //开通免费试播
        const val CLICK_TYPE_GOTO_VIP = 1 //开通vip
        const val CLICK_TYPE_USE_DIAMOND = 2 //开通钻石（金币）
        const val CLICK_TYPE_JOIN_FANS = 3 //加入粉丝团
        const val CLICK_TYPE_REFRESH_LIST = 4 //刷新列表
        const val CLICK_TYPE_LOGIN_OUT = 5 //退出到登录页

        const val CLICK_TYPE_LOCAL_FREE_TIMES_UPDATE = 6 //更新本次运行免费次数

        const val CLICK_TYPE_LOCAL_FREE_TIMES_BIG_UPDATE = 7 //更新本次运行免费次数 ForceRefresh

        const val CLICK_TYPE_LOCAL_FREE_TIMES_OVER = 8 //免费次数已经跑完，等待刷新
    }
}
