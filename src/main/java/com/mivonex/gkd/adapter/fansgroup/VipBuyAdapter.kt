/*
 * Binds a horizontal list of VIP purchase cards, each with a price, a title and tip text chosen by
 * plan type, and a selected or unselected style. Only the last card gets an end margin. All
 * margins and styles are reset on every bind so that recycled cards stay correct.
 */
package com.mivonex.gkd.adapter.fansgroup

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.card.MaterialCardView
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.ui.my.bean.VipBuyBean

class VipBuyAdapter : FragmentRecyclerAdapter<VipBuyBean>(R.layout.gkd_activity_item_buy_vip) {
    /**
     * The holder is forced non-null with !! and the root layout params are cast to
     * RecyclerView.LayoutParams, so this method expects a real holder whose root view is a direct
     * RecyclerView child.
     */
    override fun convert(holder: BaseRVHolder?, item: VipBuyBean) {

        val rootLayout = holder?.getView<View>(R.id.root_view)
        val params = rootLayout?.layoutParams
        val layoutParams = params as RecyclerView.LayoutParams
        // Only the last position gets a 12dp end margin. For example, with 4 plans, position 3
        // gets 12dp and positions 0 to 2 get 0. The explicit reset to 0 clears the margin on
        // reused views.
        if (holder!!.adapterPosition == data.size-1){
            layoutParams.marginEnd = dpToPx(12F)
        }else{
            layoutParams.marginEnd = 0
        }

        rootLayout?.layoutParams = layoutParams

        val cardView = holder.getView<MaterialCardView>(R.id.card_view)
        val titleTv = holder.getView<TextView>(R.id.tv_vip_title)
        val subTitleTv = holder.getView<TextView>(R.id.tv_label)
        val priceTv = holder.getView<TextView>(R.id.tv_price)

        priceTv.text = item.price.toString()

        // Plan types 1 to 4 map to month, quarter, year and permanent strings. Any other value
        // leaves the title and tip text from whatever item this view showed before.
        when (item.vipType) {
            1 -> {
                titleTv.text = context.getString(R.string.gkd_vip_month)
                subTitleTv.text = context.getString(R.string.gkd_vip_month_tips)
            }
            2 -> {
                titleTv.text = context.getString(R.string.gkd_vip_quarter)
                subTitleTv.text = context.getString(R.string.gkd_vip_quarter_tips)
            }
            3 -> {
                titleTv.text = context.getString(R.string.gkd_vip_year)
                subTitleTv.text = context.getString(R.string.gkd_vip_year_tips)
            }
            4 -> {
                titleTv.text = context.getString(R.string.gkd_vip_permanent)
                subTitleTv.text = context.getString(R.string.gkd_vip_permanent_tips)
            }
        }

        // The isSelect flag switches the card stroke, the title background gradient and the title
        // color together.
        if (item.isSelect) {
            cardView.strokeColor = ResourceUtils.getColor(R.color.color_a97539)
            titleTv.setBackgroundResource(R.drawable.gradient_ffedc3_ffd590)
            titleTv.setTextColor(ResourceUtils.getColor(R.color.color_a97539))
        }else{
            cardView.strokeColor = ResourceUtils.getColor(R.color.color_ebebeb)
            titleTv.setBackgroundResource(R.drawable.gradient_f0f0f0_dcdcdc)
            titleTv.setTextColor(ResourceUtils.getColor(R.color.color_666666))
        }
    }
}
