/*
 * Shows the user's wallet and routes the wallet actions to other screens. A shared view model is
 * created in initialize; onResume asks it for fresh account data every time the screen comes back
 * to the front, and the observer writes that data into the views. The observer also stores the
 * uploader flag and pay phone in fields, and click later reads them to choose where the deposit
 * button leads. Until the first successful response arrives, uploader stays false, so the deposit
 * button opens the apply screen.
 */
package com.mivonex.gkd.ui.money

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.base.BasePresenter
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.money.AccountBean
import com.mivonex.gkd.dialog.CommonConfirmDialog
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.dialog.WithDrawTipsDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.money.viewmodel.MyMoneyViewModel
import com.mivonex.gkd.ui.my.activity.UpperUpapplyActivity
import com.mivonex.gkd.ui.payment.activity.SubscribeIncomeActivity
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.android.synthetic.main.activity_more_money.*
import kotlinx.coroutines.launch

class MoneyActivity : ToolbarActivity<BasePresenter>() {
    private lateinit var myMoneyViewModel: MyMoneyViewModel
    /**
     * Set only by a successful response; null when the response carries no data, which click
     * treats the same as false.
     */
    private var uploader: Boolean? = false
    /**
     * Passed on to DepositActivity; stays null until a successful response provides it.
     */
    private var payPhone: String? = null

    @SuppressLint("SetTextI18n")
    override fun initialize() {
        myMoneyViewModel =
            createViewModel(MyMoneyViewModel::class.java) as MyMoneyViewModel

        // Runs for each result of getMyMoneyInfo, so it fires again on every resume. Failed
        // responses leave the views and fields unchanged.
        myMoneyViewModel.resultLiveData.observe(this, Observer<BaseResponse<AccountBean>> {
            if (it.isSuccess) {
                uploader = it.data?.isUploader
                payPhone = it.data?.payPhone

                // Uploaders see their real balance with a withdraw button and a detail link; other
                // users see 0 and a button that leads to authorisation.
                if (it.data?.isUploader == true) {
                    tv_earn_message.text = getString(R.string.gkd_diamond_balance)
                    tv_deposit.text = getString(R.string.gkd_withdrawal)
                    tv_earn_detail.visibility = View.VISIBLE
                    // A null balance shows 0, so the text passed to DepositActivity is never empty
                    // here.
                    tv_earn_money.text = (it.data?.balance?.toLong() ?: 0L).toString()
                } else {
                    tv_earn_message.text = getString(R.string.gkd_diamond_balance_up)
                    tv_deposit.text = getString(R.string.gkd_go_auth)
                    tv_earn_detail.visibility = View.GONE
                    tv_earn_money.text = 0.toString()
                }
                tv_money.text = it.data?.virtualAmount?.toLong().toString()

                // A positive failed-remittance count raises the tip dialog each time the data is
                // fetched, so it can reappear on every resume until the count returns to 0.
                if (it.data != null && it.data!!.remittanceFailCount != null && it.data!!.remittanceFailCount!!.toInt() > 0) {
                    WithDrawTipsDialog().apply {
                        setContent(this@MoneyActivity.getString(R.string.gkd_withdraw_go_now))
                        setSureText(this@MoneyActivity.getString(R.string.release_error_go_to))
                        setOnSureListener {
                            WithdrawActivity.launcher.start(this@MoneyActivity)
                        }
                    }.showDialog(this)
                }
            }
        })

    }

    /**
     * A null view passes the click guard and then matches no branch, so nothing happens.
     */
    fun click(v: View?) {
        // Ignore repeated clicks on the same view
        if (v != null && !isNoMoreClick(v)) return

        when (v?.id) {
            R.id.tv_deposit -> {

                // For this account kind the deposit button only shows an informational dialog and
                // opens nothing.
                if (AppPreferences.isRobot()) {
                    CommonConfirmDialog().apply {
                        setMessage(this@MoneyActivity.getString(R.string.gkd_wallet_test))
                        setConfirmText(this@MoneyActivity.getString(R.string.gkd_sure))
                    }.showDialog(supportFragmentManager)
                } else {
                    // A user of type 2 with no phone must verify a phone before withdrawing. The
                    // early return keeps the deposit and apply screens from opening.
                    if (AppPreferences.getUserBean()?.userType == 2 && TextUtils.isEmpty(
                            AppPreferences.getUserBean()?.phone
                        )
                    ) {
                        val title =
                            TitleDialog().apply {
                                setTitle(this@MoneyActivity.getString(R.string.gkd_operations_withdraw_tips))
                                setSureText(this@MoneyActivity.getString(R.string.gkd_operations_go))
                                setOnSureClickListener(object : TitleDialog.OnSureClickListener {
                                    override fun onSure(dialog: TitleDialog, layout: Boolean?) {
                                        VerifyPhoneActivity.start(this@MoneyActivity, 2)
                                    }
                                })
                            }
                        title.showDialog(this@MoneyActivity.supportFragmentManager)
                        return
                    }

                    if (uploader == true) {
                        // Hands over the balance as shown on screen, not the raw value from the
                        // response.
                        DepositActivity.start(
                            this,
                            tv_earn_money.text.toString(),
                            payPhone
                        )
                    } else {
                        UpperUpapplyActivity.start(this)
                    }
                }
            }
            R.id.tv_detail -> PaySettionActivity.launcher.start(this)
            R.id.cl_buy_vip -> (SubscribeIncomeActivity.Companion).startActivity(this, 1)
            R.id.cl_buy_gold -> (SubscribeIncomeActivity.Companion).startActivity(this, 2)
            R.id.tv_top_up -> TopUpActivity.start(this)
            R.id.imgView_close -> finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_more_money
    }

    /**
     * The request runs on every resume, not only the first, so balances refresh after returning
     * from deposit, top-up or verification screens.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            myMoneyViewModel.getMyMoneyInfo()
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, MoneyActivity::class.java))
        }
    }
}
