/*
 * Shows the details of a single top-up record. The record arrives as the serializable extra
 * "data", which start puts there. initialize reads it once and fills the amount, date and
 * order-number views. It then maps the record's status and pay-method code strings onto localized
 * labels and a pay icon. A status or method code not listed leaves those views as the layout
 * defines them.
 */
package com.mivonex.gkd.ui.money

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.example.baselibrary.base.BasePresenter
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.money.RecordBean
import com.mivonex.gkd.helper.isNoMoreClick
import kotlinx.android.synthetic.main.gkd_activity_top_up_detail.*

class TopUpDetailActivity : ToolbarActivity<BasePresenter>() {
    // Set only in initialize from the launching intent; reading it earlier throws because it is
    // lateinit.
    private lateinit var bean: RecordBean

    override fun getLayoutId() = R.layout.gkd_activity_top_up_detail

    fun click(v: View?) {

        // A null view gives a null id in the when below, so no branch runs.
        if (v == null || v.isNoMoreClick()) {
            when (v?.id) {
                R.id.iv_close -> finish()
                R.id.tv_help -> FeedBackActivity.start(this)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initialize() {
        // The cast throws if the extra is missing or holds another type, so callers should open
        // this screen through start.
        bean = intent.getSerializableExtra("data") as RecordBean
        tv_money.text = "¥${bean.totalAmount}"
        // Converted with toLong so the amount is shown with no fractional part.
        tv_diamond_amount.text = bean.divUpAmount.toLong().toString()
        tv_date.text = bean.createdAt
        tv_order_no.text = bean.orderNo

        // An unmatched status leaves tv_state with its layout text.
        when (bean.status) {
            "success" -> tv_state.text = getString(R.string.gkd_top_up_complete)
            "pending" -> tv_state.text = getString(R.string.gkd_top_up_pending)
            "fail" -> tv_state.text = getString(R.string.gkd_top_up_fail)

        }

        // The type label is the shared recharge-form prefix joined to a method-specific suffix.
        // icon_withdraw and tv_type use safe calls, so absent views are skipped, while tv_pay does
        // not.
        when (bean.payMethodCode) {
            "aliPay" -> {
                icon_withdraw?.setImageResource(R.drawable.icon_pay_zfb)
                tv_pay.text = getString(R.string.gkd_alipay)
                tv_type?.text = getString(R.string.gkd_recharge_form) + getString(R.string.gkd_alipay_recharge)
            }
            "uniPay" -> {
                icon_withdraw?.setImageResource(R.drawable.icon_pay_bank_card)
                tv_pay.text = getString(R.string.gkd_cardpay)
                tv_type?.text = getString(R.string.gkd_recharge_form) + getString(R.string.gkd_union_recharge)
            }
            "cloudQuickPay" -> {
                icon_withdraw?.setImageResource(R.drawable.icon_pay_ysf)
                tv_pay.text = getString(R.string.gkd_flashpay)
                tv_type?.text = getString(R.string.gkd_recharge_form) + getString(R.string.gkd_cloud_quick_recharge)
            }
            "weChatPay" -> {
                icon_withdraw?.setImageResource(R.drawable.icon_pay_wx)
                tv_pay.text = getString(R.string.gkd_wechat)
                tv_type?.text = getString(R.string.gkd_recharge_form) + getString(R.string.gkd_wechat_recharge)
            }
        }

    }

    companion object {
        /**
         * Packs the record under the same "data" key that initialize reads back.
         */
        fun start(context: Context, bean: RecordBean) {
            val intent = Intent(context, TopUpDetailActivity::class.java)
            intent.putExtra("data", bean)

            context.startActivity(intent)
        }

    }
}
