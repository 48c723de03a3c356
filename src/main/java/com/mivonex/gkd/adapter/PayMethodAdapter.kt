/*
 * Binds each payment-method row: a left icon chosen by the method's code, a checked or unchecked
 * right icon depending on whether the row's position equals selectedPosition, lower opacity for
 * disabled methods, and a shortened name. Taps on root_view are reported as child clicks, so the
 * owning screen handles selection and updates selectedPosition.
 */
package com.mivonex.gkd.adapter

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.mivonex.gkd.R
import com.mivonex.gkd.ui.money.bean.PayMethodList

class PayMethodAdapter : FragmentRecyclerAdapter<PayMethodList>(R.layout.gkd_item_pay_method) {
    /**
     * -1 matches no adapter position, so no row starts checked. Rows show a changed value only
     * after the caller notifies the adapter.
     */
    var selectedPosition: Int = -1

    init {
        addChildClickViewIds(R.id.root_view)
    }
    override fun convert(holder: BaseRVHolder?, list: PayMethodList?) {
        // A code outside these four sets no icon, so a recycled row keeps whatever left icon it
        // showed before.
        when (list?.code) {
            "aliPay" -> {
                holder?.setImageResource(R.id.iv_icon_left, R.drawable.icon_pay_zfb)
            }
            "weChatPay" -> {
                holder?.setImageResource(R.id.iv_icon_left, R.drawable.icon_pay_wx)
            }
            "uniPay" -> {
                holder?.setImageResource(R.id.iv_icon_left, R.drawable.icon_pay_bank_card)
            }
            "cloudQuickPay" -> {
                holder?.setImageResource(R.id.iv_icon_left, R.drawable.icon_pay_ysf)
            }
        }

        if (holder?.adapterPosition == selectedPosition) {
            holder.setImageResource(R.id.iv_icon_right, R.drawable.upauthentication_fans_2_0icon_gouxuan)
        } else {
            holder?.setImageResource(R.id.iv_icon_right, R.drawable.upauthentication_fans_2_0icon_weigouxuan)
        }

        val rootView  = holder?.getView<ConstraintLayout>(R.id.root_view)
        if (list!!.isEnabled) {
            rootView?.alpha = 1f
        } else {
            rootView?.alpha = 0.2f
        }
        // Drops the last two characters of the name, e.g. a six-character name shows its first
        // four.
        holder?.setText(R.id.tv_name, list.name.substring(0, list.name.length - 2))
    }
}
