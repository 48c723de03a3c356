/*
 * Shows the outcome of a payment, with status 1, 2 or 3 from the intent choosing the pending,
 * failed or success images and texts. initialize reads the extras and fills the views. click
 * closes the screen and, only after a success, posts a PayStatusEvent carrying the bean and goodId
 * read here.
 */
package com.mivonex.gkd.ui.payment.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.baselibrary.base.BasePresenter2
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.helper.isNoMoreClick
import org.greenrobot.eventbus.EventBus

class PaymentStatusActivity : ToolbarActivity<BasePresenter2>() {

    /**
     * Defaults to 1, so a missing extra shows the pending state; a value outside 1 to 3 leaves the
     * layout's own images and texts in place.
     */
    private var status: Int = 1
    /**
     * Nullable in type, but initialize always sets it, to 1 when the goodId extra is absent.
     */
    private var goodId: Long? = null
    private var bean: RecommendBean.ListBean? = null

    companion object {}

    override fun getLayoutId(): Int = R.layout.activity_payment_status

    fun click(v: View?) {
        // Taps rejected by isNoMoreClick are dropped; a null view passes but matches no branch.
        if (v?.isNoMoreClick() == false) return
        when (v?.id) {
            // Both the confirm button and the back icon end the screen; for status 3 the event's
            // first field repeats that status and its fourth is null.
            R.id.tv_pay_ok, R.id.iv_back -> {
                finish()
                if (status == 3) {
                    EventBus.getDefault().post(PayStatusEvent(3, bean, goodId, null, false))
                }
            }
        }
    }

    override fun initialize() {
        val linearParams = findViewById<RelativeLayout>(R.id.rl_head).layoutParams as RelativeLayout.LayoutParams //取控件rl_head当前的布局参数
        // Pushes the header below the status bar by that bar's height, so a 24-pixel bar gives a
        // 24-pixel top margin; the cast above needs rl_head to sit inside a RelativeLayout.
        linearParams.topMargin = com.quatanix.basic.utils.ScreenKt.getStatusBarHeight()
        findViewById<RelativeLayout>(R.id.rl_head).layoutParams = linearParams
        status = intent.getIntExtra("data", 1)
        goodId = intent.getLongExtra("goodId", 1)
        // The cast allows null, so a missing bean extra leaves bean null and it is posted as null
        // in the success event.
        bean = intent.getSerializableExtra("bean") as RecommendBean.ListBean?
        when (status) {
            1 -> {//待处理
                findViewById<ImageView>(R.id.iv_pay_bg).setImageResource(R.drawable.page_order_bg_yellow)
                findViewById<ImageView>(R.id.iv_clz).setImageResource(R.drawable.page_order_pending)
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.pay_handle)
                findViewById<TextView>(R.id.tv_pay_title).text = getString(R.string.pay_handle_title)
                findViewById<TextView>(R.id.tv_pay_content).text = getString(R.string.pay_handle_content)
                findViewById<TextView>(R.id.tv_pay_ok).text = getString(R.string.pay_handle_ok)
            }
            2 -> {//失败
                findViewById<ImageView>(R.id.iv_pay_bg).setImageResource(R.drawable.page_order_bg_red)
                findViewById<ImageView>(R.id.iv_clz).setImageResource(R.drawable.page_order_fail)
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.pay_fail)
                findViewById<TextView>(R.id.tv_pay_title).text = getString(R.string.pay_fail_title)
                findViewById<TextView>(R.id.tv_pay_content).text = getString(R.string.pay_fail_content)
                findViewById<TextView>(R.id.tv_pay_ok).text = getString(R.string.pay_fail_ok)
            }
            3 -> {//成功
                findViewById<ImageView>(R.id.iv_pay_bg).setImageResource(R.drawable.page_order_bg_green)
                findViewById<ImageView>(R.id.iv_clz).setImageResource(R.drawable.page_order_success)
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.pay_success)
                findViewById<TextView>(R.id.tv_pay_title).text = getString(R.string.pay_success_title)
                findViewById<TextView>(R.id.tv_pay_content).text = getString(R.string.pay_success_content)
                findViewById<TextView>(R.id.tv_pay_ok).text = getString(R.string.pay_success_ok)
            }
        }
    }

}
