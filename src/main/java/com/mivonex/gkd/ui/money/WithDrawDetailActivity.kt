/*
 * Shows the details of one withdrawal record passed in through an Intent and lets the user request
 * a re-withdrawal while a time window is still open. The start helper packs the record as a
 * Serializable extra and opens the screen for a result, and initialize unpacks it, fills the views
 * and picks which status block to show from auditState. For remittance failures with a future
 * reWithdrawDate, a CountDownTimer shows the remaining time and hides the re-withdraw controls
 * when it ends. A re-withdraw tap posts the record id through the view model, and a successful
 * response returns RESULT_OK to the caller and closes the screen.
 */
package com.mivonex.gkd.ui.money

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.app.WithdrawType
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.money.DrawBean
import com.mivonex.gkd.bean.money.PostReWithdrawBean
import com.mivonex.gkd.pay.viewmodel.WithdrawRecordViewModel
import com.mivonex.gkd.utils.NumberUtils

class WithDrawDetailActivity : ToolbarActivity<BasePresenter2>() {


    /**
     * Created on first access, so the view model only exists once initialize or click touches it.
     */
    private val withdrawRecordViewModel: WithdrawRecordViewModel by lazy {
        createViewModel(WithdrawRecordViewModel::class.java)
    }

    /**
     * Set in initialize from the Intent extra and read by click to get the record id for a
     * re-withdraw request.
     */
    private var drawBean: DrawBean? = null

    companion object {
        fun start(context: Context, withDrawBean: DrawBean) {
            // The context must be an Activity or the cast throws; request code 1001 lets the
            // caller catch the RESULT_OK that is set after a successful re-withdraw.
            val intent = Intent(context, WithDrawDetailActivity::class.java)
            intent.putExtra("WITHDRAW_BEAN", withDrawBean)
            (context as Activity).startActivityForResult(intent, 1001)
        }
    }

    private fun startCountDown(totalMilliSeconds: Long) {
        // Ticks once per second until the deadline; for example, a deadline 30 minutes away gives
        // totalMilliSeconds 1800000, so the first tick passes about 1800 seconds to
        // formatDuration.
        countDownTimer = object : CountDownTimer(totalMilliSeconds, 1000L) {
            override fun onTick(millis: Long) {
                findViewById<TextView>(R.id.tv_remit_fail_date)?.let {
                    it.text = DateUtils.formatDuration(millis / 1000)
                }
            }

            // Puts the views in the same state as an expired window: default back-to-you text,
            // with the re-withdraw button and countdown hidden.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_back_to_u)?.let {
                    it.text = getString(R.string.gkd_back_to_u)
                }
                findViewById<MaterialButton>(R.id.mb_re_call)?.let {
                    it.visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_remit_fail_date)?.let {
                    it.visibility = View.GONE
                }
            }
        }
        // The timer was assigned just above, so the non-null assertion holds here.
        countDownTimer!!.start()
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Dispatches clicks by view id; the re-withdraw request is sent only when both drawBean and
     * its id are non-null, otherwise the tap does nothing.
     */
    fun click(view: View) {
        when (view.id) {
            R.id.mb_re_call -> {
                drawBean?.let {
                    it.id?.let { id ->
                        val postReWithdrawBean = PostReWithdrawBean(id)
                        withdrawRecordViewModel.reWithdraw(postReWithdrawBean)
                    }
                }
            }
            R.id.iv_back -> {
                finish()
            }
            else -> {}
        }

    }

    @SuppressLint("SetTextI18n")
    override fun initialize() {
        // Only a successful response is handled: it shows a tip, reports RESULT_OK to the opener
        // and closes; a failed response leaves the screen as it is.
        withdrawRecordViewModel.getReWithdrawLiveData.observe(this, Observer<BaseResponse<String>> {
            if (it.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_rewithdrawal_tips))
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        // 提现单信息
        val extraBean = intent.getSerializableExtra("WITHDRAW_BEAN") as DrawBean
        // The key must match the one used in start; the cast throws if the extra is missing or not
        // a DrawBean.
        drawBean = extraBean
        // Each audit state sets its own label and color; a state matching none of these branches
        // leaves tv_audit_state as the layout defines it.
        if (extraBean.auditState == (WithdrawType.Companion).toAudit) {
            findViewById<TextView>(R.id.tv_audit_state).text = getString(R.string.gkd_audit_wait)
            findViewById<TextView>(R.id.tv_audit_state).setTextColor(ResourceUtils.getColor(com.mivonex.gkd.R.color.color_FF8C13))
        } else if (extraBean.auditState == (WithdrawType.Companion).auditSuccess) {
            findViewById<TextView>(R.id.tv_audit_state).text = getString(R.string.gkd_audit_success)
            findViewById<TextView>(R.id.tv_audit_state).setTextColor(ResourceUtils.getColor(com.mivonex.gkd.R.color.color_207CFF))
        } else if (extraBean.auditState == (WithdrawType.Companion).auditFailure) {
            findViewById<TextView>(R.id.tv_audit_state).text = getString(R.string.gkd_audit_fail)
            findViewById<TextView>(R.id.tv_audit_state).setTextColor(
                ResourceUtils.getColor(
                    R.color.color_ff4d4d
                )
            )
            // The remittance-failure block is shown in this branch, but with the re-withdraw
            // button and countdown hidden, so no retry is offered after an audit failure.
            findViewById<ConstraintLayout>(R.id.cl_remit_fail)?.let {
                it.visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_back_to_u)?.let {
                it.text = getString(R.string.gkd_back_to_u)
            }
            findViewById<MaterialButton>(R.id.mb_re_call)?.let {
                it.visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_remit_fail_date)?.let {
                it.visibility = View.GONE
            }
        } else if (extraBean.auditState == (WithdrawType.Companion).haveRemittance) {
            findViewById<TextView>(R.id.tv_audit_state).text = getString(R.string.gkd_money_payed)
            findViewById<TextView>(R.id.tv_audit_state).setTextColor(
                ResourceUtils.getColor(
                    R.color.color_05C451
                )
            )
        } else if (extraBean.auditState == (WithdrawType.Companion).remittanceFailure || extraBean.auditState == (WithdrawType.Companion).remittanceFailure6) {
            findViewById<TextView>(R.id.tv_audit_state).text =
                getString(R.string.gkd_money_payed_fail)
            findViewById<TextView>(R.id.tv_audit_state).setTextColor(
                ResourceUtils.getColor(
                    R.color.color_ff4d4d
                )
            )
            findViewById<ConstraintLayout>(R.id.cl_remit_fail)?.let {
                it.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(extraBean.reWithdrawDate)) {
                // The deadline string is parsed as yyyy-MM-dd HH:mm:ss and compared with the
                // current time to get the milliseconds left in the window.
                val endTime = DateUtils.parseTime(extraBean.reWithdrawDate, "yyyy-MM-dd HH:mm:ss")
                val olDTime = System.currentTimeMillis()
                val totalMilliSeconds = endTime - olDTime
                // The retry is offered only when the window is still open and the record is not
                // already re-withdrawn; a past deadline or a repeat attempt falls through to the
                // hidden state.
                if (totalMilliSeconds > 0L && !extraBean.hasRewithdrawed) {
                    findViewById<TextView>(R.id.tv_back_to_u)?.let {
                        it.text = getString(R.string.gkd_back_to_u_tips)
                    }
                    findViewById<MaterialButton>(R.id.mb_re_call)?.let {
                        it.visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.tv_remit_fail_date)?.let {
                        it.visibility = View.VISIBLE
                    }
                    startCountDown(totalMilliSeconds)
                } else {
                    findViewById<TextView>(R.id.tv_back_to_u)?.let {
                        it.text = getString(R.string.gkd_back_to_u)
                    }
                    findViewById<MaterialButton>(R.id.mb_re_call)?.let {
                        it.visibility = View.GONE
                    }
                    findViewById<TextView>(R.id.tv_remit_fail_date)?.let {
                        it.visibility = View.GONE
                    }
                }
            } else {
                findViewById<TextView>(R.id.tv_back_to_u)?.let {
                    it.text = getString(R.string.gkd_back_to_u)
                }
                findViewById<MaterialButton>(R.id.mb_re_call)?.let {
                    it.visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_remit_fail_date)?.let {
                    it.visibility = View.GONE
                }
            }
        }
        findViewById<TextView>(R.id.tv_withdraw_amount).text =
            NumberUtils.formatDecimal(extraBean.toAccountAmount)
        findViewById<TextView>(R.id.tv_order_id).text = extraBean.withdrawNo
        // toInt drops any fraction, so a fee of 12.9 shows as 12 followed by the diamonds unit.
        findViewById<TextView>(R.id.tv_service_fee).text =
            extraBean.serviceFee.toInt().toString() + getString(R.string.pay_diamonds)
        // The rate value is shown as-is with a percent sign appended.
        findViewById<TextView>(R.id.tv_rate).text = "${extraBean.rate}%"
        findViewById<TextView>(R.id.tv_toaccount_amount).text =
            extraBean.withdrawAmount.toInt().toString() + getString(R.string.pay_diamonds)
        findViewById<TextView>(R.id.tv_withdraw_at).text = extraBean.withdrawAt
        // A non-empty alipayAccount selects the Alipay layout and hides the bank deposit row;
        // otherwise the bank details are shown.
        if (!TextUtils.isEmpty(extraBean.alipayAccount)) {
            findViewById<TextView>(R.id.tv_withdraw_deposit).text =
                getString(R.string.gkd_withdraw_to, extraBean.deposit) + "(" + extraBean.alipayAccount + ")"
            findViewById<RelativeLayout>(R.id.rl_deposit).visibility = View.GONE
            findViewById<TextView>(R.id.tv_alipay_bank).text = getString(R.string.gkd_alipay_account)
            findViewById<TextView>(R.id.tv_bank_no).text = extraBean.alipayAccount
        } else {
            // The label shows only the last four characters of bankNo, so bankNo needs at least
            // four characters; an eight-character number gives the substring from index 4 to 8.
            findViewById<TextView>(R.id.tv_withdraw_deposit).text =
                getString(R.string.gkd_withdraw_to, extraBean.deposit) + "(" + extraBean.bankNo.substring(
                    extraBean.bankNo.length - 4,
                    extraBean.bankNo.length
                ) + ")"
            findViewById<RelativeLayout>(R.id.rl_deposit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_deposit).text = extraBean.deposit
            findViewById<TextView>(R.id.tv_alipay_bank).text = getString(R.string.gkd_bank_account)
            findViewById<TextView>(R.id.tv_bank_no).text = extraBean.bankNo
        }
    }

    /**
     * Cancels the timer so it stops updating views after destruction, then calls onFinish by hand
     * to apply the expired state, and clears the reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer?.onFinish()
        countDownTimer = null
    }

    /**
     * Supplies the layout that holds every view id looked up in this activity.
     */
    override fun getLayoutId() = R.layout.activity_withdraw_detail
}
