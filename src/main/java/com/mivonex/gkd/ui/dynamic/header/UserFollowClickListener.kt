/*
 * Reacts to child-view clicks in the header's user adapter. Only tv_accept proceeds, and non-VIP
 * users are sent to login. Otherwise the follow animation plays from the row's relation, and the
 * click is passed to UserRelationViewModel with the header's view model.
 */
package com.mivonex.gkd.ui.dynamic.header

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.follow.FollowRelationHelper
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.widget.UserRelationTextView

// Handles clicks on the follow button of the header's user list.
internal class UserFollowClickListener(private val fHeader: DynamicHeader) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // isNoMoreClick is checked first, so a click it rejects does nothing, even on tv_accept.
        if (!isNoMoreClick(view)) return
        if (view.id != R.id.tv_accept) {
            return
        }
        // Non-VIP users go to LoginActivity and get no animation or relation change.
        if (!AppPreferences.isVip()) {
            LoginActivity.start(fHeader.activity)
            return
        }
        val urFollow = fHeader.userAdapter?.getViewByPosition(position, R.id.tv_accept) as UserRelationTextView
        val lottieFansAnim = fHeader.userAdapter?.getViewByPosition(position, R.id.lav_accept) as LottieAnimationView
        // Keeps the clicked row index on the header.
        fHeader.position = position
        val bean = fHeader.userAdapter?.getItem(position) as UserBean?
        bean?.let { FollowRelationHelper.showFollowAnimation(it.relation, urFollow, lottieFansAnim) }
        // Without a view model the animation still plays, but no relation request is made.
        if (fHeader.userRelationViewModel == null) {
            return
        }
        // The bean comes from the view's tag, not from the adapter item; a tag of another type
        // becomes null.
        UserRelationViewModel.handleRelationClick(fHeader.activity, fHeader.userRelationViewModel!!,
                view.tag as? UserBean)
    }
}
