package com.mivonex.gkd.ui.money.adapter

import android.view.View
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.mivonex.gkd.R
import com.mivonex.gkd.ui.money.bean.BanksBean

/**
 * Supported banks for BankSelectActivity, grouped by section: a row shows its section letter
 * only when it starts a new section of the list last handed to setData.
 */
class BankAdapter : FragmentRecyclerAdapter<BanksBean>(R.layout.item_bank_select) {

    private var sectionList: List<BanksBean> = ArrayList()

    fun setData(list: List<BanksBean>) {
        sectionList = list
    }

    override fun convert(holder: BaseRVHolder, item: BanksBean) {
        val position = sectionList.indexOf(item)
        val firstOfSection = position <= 0 || sectionList[position - 1].section != item.section
        holder.setText(R.id.tv_section, item.section)
        holder.getView<View>(R.id.tv_section).visibility = if (firstOfSection) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_bank_name, item.bankName)
    }
}
