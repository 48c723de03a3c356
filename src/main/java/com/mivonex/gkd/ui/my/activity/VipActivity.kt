/*
 * Calls loadVipCategories at the end of initialize, and the view model's LiveData then feeds
 * showCategories. That method fills the header, picks texts by VIP state and rebuilds the plan
 * list. The selected plan is kept as isSelect flags on the buy adapter's items: selectPlan moves
 * the flag and buySelectedPlan reads it to open the pay dialog. EventBus registration in
 * initialize is paired with unregister in onDestroy, and each VipStatusEvent runs the load again,
 * which also resets the selection to the first plan.
 */
package com.mivonex.gkd.ui.my.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter.fansgroup.VipBuyAdapter
import com.mivonex.gkd.adapter.fansgroup.VipPrivilegeAdapter
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.user.VipCategoriesBean
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.my.bean.VipBuyBean
import com.mivonex.gkd.ui.my.bean.VipPrivilegeBean
import com.mivonex.gkd.ui.my.viewmodel.VipCategoryViewModel
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog
import com.mivonex.gkd.utils.ImageUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * VIP purchase page: the user's VIP state, the plans from VipApi.getVipCategories (month,
 * quarter, year, permanent) and the privileges. Buying opens DiamondsPayDialog as a VIP order
 * (order type 2); its success event reloads the page.
 */
class VipActivity : ToolbarActivity<BasePresenter2>() {

    companion object {
        /** DiamondsPayDialog's order type for a VIP purchase. */
        private const val ORDER_TYPE_VIP = 2

        fun start(context: Context?) {
            context?.startActivity(Intent(context, VipActivity::class.java))
        }
    }

    private val buyAdapter by lazy { VipBuyAdapter() }

    private val privilegeAdapter by lazy { VipPrivilegeAdapter() }

    /**
     * The observer is attached when the property is first read, which is the load call in
     * initialize, so it is in place before the first result arrives.
     */
    private val vipCategoryViewModel by lazy {
        createViewModel(VipCategoryViewModel::class.java).apply {
            mVipCategoryLiveData.observe(this@VipActivity, Observer<BaseResponse<VipCategoriesBean>> {
                // A success without data is handled like a failure, and a missing message is shown
                // as empty text.
                if (it.isSuccess && it.data != null) {
                    showCategories(it.data!!)
                } else {
                    ToastUtils.showShort(it.message ?: "")
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun initialize() {
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        val buyRv = findViewById<RecyclerView>(R.id.rv_vip_buy)
        buyRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        buyRv.adapter = buyAdapter
        // The position indexes buyAdapter.data, where selectPlan sets the flags.
        buyAdapter.setOnItemClickListener { _, _, position -> selectPlan(position) }

        val privilegeRv = findViewById<RecyclerView>(R.id.vip_privilege_rv)
        privilegeRv.layoutManager = LinearLayoutManager(this)
        privilegeRv.adapter = privilegeAdapter
        privilegeAdapter.setList(
            mutableListOf(
                VipPrivilegeBean(R.drawable.vip_privilege_icon, getString(R.string.gkd_vip_post_watch), getString(R.string.gkd_vip_post_watch_detail)),
                VipPrivilegeBean(R.drawable.vip_privilege_icon, getString(R.string.gkd_vip_free_charge), getString(R.string.gkd_vip_free_charge_tip)),
                VipPrivilegeBean(R.drawable.vip_privilege_icon, getString(R.string.gkd_vip_download), getString(R.string.gkd_vip_download_detail)),
                VipPrivilegeBean(R.drawable.vip_privilege_icon, getString(R.string.gkd_vip_chat), getString(R.string.gkd_vip_chat_detail)),
                VipPrivilegeBean(R.drawable.vip_privilege_icon, getString(R.string.gkd_vip_comment), getString(R.string.gkd_vip_comment_detail)),
                VipPrivilegeBean(R.drawable.vip_privilege_icon, getString(R.string.gkd_vip_flag), getString(R.string.gkd_vip_flag_detail)),
                VipPrivilegeBean(R.drawable.vip_privilege_icon, getString(R.string.gkd_vip_dear), getString(R.string.gkd_vip_dear_tip))
            )
        )

        findViewById<TextView>(R.id.vip_detail).setOnClickListener { view ->
            if (view.isNoMoreClick()) {
                buySelectedPlan()
            }
        }
        vipCategoryViewModel.loadVipCategories()
    }

    private fun showCategories(bean: VipCategoriesBean) {
        val info = bean.vipInfo
        ImageUtil.loadAvatar(findViewById(R.id.vip_img), info.avatar)
        findViewById<TextView>(R.id.vip_title).text = info.nickName

        val expireTime = info.vipExpireTime
        // A user who is not permanent and has no expiry time counts as not VIP; otherwise the
        // expiry must be later than System.currentTimeMillis().
        val isVip = info.permanentVip == true || (expireTime != null && expireTime > System.currentTimeMillis())
        val dateTv = findViewById<TextView>(R.id.tv_vip_date)
        dateTv.text = when {
            info.permanentVip == true -> getString(R.string.gkd_vip_life_time)
            // expireTime is non-null in this branch, because isVip without permanentVip requires
            // it.
            isVip -> getString(R.string.gkd_vip_membership_validity) + " " + DateUtils.formatDate(expireTime!!, "yyyy-MM-dd")
            else -> getString(R.string.gkd_vip_not_yet)
        }
        findViewById<TextView>(R.id.tv_vip_type).text =
            getString(if (isVip) R.string.gkd_vip_renew_tips else R.string.gkd_vip_open_tips)
        findViewById<TextView>(R.id.vip_detail).text =
            getString(if (isVip) R.string.gkd_vip_immediately_renew else R.string.gkd_vip_immediately_opened)

        // A permanent VIP has nothing left to buy.
        val plans = mutableListOf<VipBuyBean>()
        // Plans are listed in the order month, quarter, year, permanent, and any plan with a null
        // price is left out.
        if (info.permanentVip != true) {
            bean.month?.let { plans.add(VipBuyBean(price = it, vipType = VipBuyBean.VIP_MONTH)) }
            bean.quarter?.let { plans.add(VipBuyBean(price = it, vipType = VipBuyBean.VIP_QUARTER)) }
            bean.year?.let { plans.add(VipBuyBean(price = it, vipType = VipBuyBean.VIP_YEAR)) }
            bean.permanent?.let { plans.add(VipBuyBean(price = it, vipType = VipBuyBean.VIP_PERMANENT)) }
        }
        // Each reload marks the first plan as selected, so an earlier choice does not carry over.
        plans.firstOrNull()?.isSelect = true
        buyAdapter.setList(plans)
        // The buy button is hidden when there are no plans, for example for a permanent VIP.
        findViewById<TextView>(R.id.vip_detail).visibility = if (plans.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun selectPlan(position: Int) {
        // One item is flagged when the position is in range; a position out of range clears every
        // flag, and buying then does nothing.
        buyAdapter.data.forEachIndexed { index, item -> item.isSelect = index == position }
        buyAdapter.notifyDataSetChanged()
    }

    private fun buySelectedPlan() {
        // With no flagged plan, no dialog opens.
        val plan = buyAdapter.data.firstOrNull { it.isSelect } ?: return
        (DiamondsPayDialog.Companion).newVipInstance(ORDER_TYPE_VIP, plan.vipType.toString(), plan.price.toString())
            .show(supportFragmentManager, "DiamondsPayDialog")
    }

    /** A paid VIP order reloads the state and the plans. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(event: VipStatusEvent) {
        vipCategoryViewModel.loadVipCategories()
    }

    override fun onDestroy() {
        // Unregistering before super ends the event deliveries tied to this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
