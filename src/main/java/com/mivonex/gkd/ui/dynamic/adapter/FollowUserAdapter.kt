/*
 * Binds each FollowUserListBean to a list item showing the followed user's avatar and nickname,
 * plus a red dot when isUpdated is true. The add button appears only on the last position. Clicks
 * on the root view and the add button are registered as child clicks in init.
 */
package com.mivonex.gkd.ui.dynamic.adapter

import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.bean.user.FollowUserListBean
import com.mivonex.gkd.utils.ImageUtil

class FollowUserAdapter : FragmentRecyclerAdapter<FollowUserListBean>(R.layout.item_dynamic_follow_users) {

    init {
        addChildClickViewIds(R.id.root_view, R.id.ivAdd)
    }

    override fun convert(holder: BaseRVHolder?, bean: FollowUserListBean?) {
        val avatar = holder?.getViewOrNull<ShapeableImageView>(R.id.ivAvatar)
        val nickName = holder?.getViewOrNull<TextView>(R.id.tvNickName)
        ImageUtil.loadAvatar(avatar, bean?.toUser?.avatar)
        nickName?.text = bean?.toUser?.nickName
        if (bean?.isUpdated == true) {
            holder?.setGone(R.id.iv_red_point, false)
        } else {
            holder?.setGone(R.id.iv_red_point, true)
        }
        val rootView = holder?.getViewOrNull<RelativeLayout>(R.id.root_view)
        // The cast requires root_view's layout params to be LinearLayout params.
        var layoutParams = rootView?.layoutParams as LinearLayout.LayoutParams
        // Only position 0 gets a 10dp start margin. Other positions are reset to 0 so that reused
        // holders drop an old margin.
        layoutParams.marginStart = if(holder?.adapterPosition==0) dpToPx(10f) else 0
        rootView?.layoutParams = layoutParams

        // The add button is only shown on the last item
        if (holder != null && data.size - 1 == holder.adapterPosition) {
            holder.setGone(R.id.ivAdd, false)
        } else {
            holder?.setGone(R.id.ivAdd, true)
        }
    }

}
