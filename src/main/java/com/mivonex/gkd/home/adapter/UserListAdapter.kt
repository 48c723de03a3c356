/*
 * Binds UserBean items to item_user_list rows. Each row shows an avatar, nickname, fan count and
 * tag, hands the bean to the follow view, and colors that view by relation code.
 */
package com.mivonex.gkd.home.adapter

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.ResourceUtils
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.widget.UserRelationTextView

/**
 * 用户列表适配器
 */
class UserListAdapter :
    FragmentRecyclerAdapter<UserBean>(R.layout.item_user_list) {

    init {
        // Registering these three ids sends taps on them to the adapter's child-click listener
        // instead of the row's item click.
        this.addChildClickViewIds(*intArrayOf(R.id.ivTypeV, R.id.tvConcern, R.id.ivAvatar))
    }

    override fun convert(holder: BaseRVHolder, bean: UserBean?) {
        val rootView = holder.getView<ConstraintLayout>(R.id.root_view)
        val marginLayoutParams = rootView.layoutParams as RecyclerView.LayoutParams
        // Only the first row gets a 15dp start margin. The else branch resets it to 0 because
        // holders are reused and would otherwise keep the first row's margin.
        if (holder.layoutPosition == 0) {
            marginLayoutParams.marginStart = dpToPx(15f)
        } else {
            marginLayoutParams.marginStart = 0
        }
        val avatarView = holder.getViewOrNull<ImageView>(R.id.ivAvatar)
        ImageUtil.loadAvatar(avatarView, bean?.avatar)
        holder.setText(R.id.tvName, bean?.nickName)
        holder.setText(R.id.tvTypeV, "${bean?.fansCount}" + context.getString(R.string.gkd_fans))
        holder.setText(R.id.tvTitle, bean?.tagName)
        // Storing the bean as the avatar's tag lets it be read back from that view alone.
        avatarView?.tag = bean

        val tvConcern = holder.getViewOrNull<UserRelationTextView>(R.id.tvConcern)
        tvConcern?.setUserInfo(bean)

        // Relations 2, 5, 6, 7 and 8 get white text, 3 and 4 get gray, and 1 gets the accent
        // color. Any other value, null included, leaves the view's color unchanged.
        when (bean?.relation) {
            in listOf(2, 8, 5, 6, 7) -> {
                tvConcern?.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
            }
            3 -> {
                tvConcern?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
            }
            1 -> {
                tvConcern?.setTextColor(ResourceUtils.getColor(R.color.colorAccent))
            }
            4 -> {
                tvConcern?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
            }

        }
    }

}
