/*
 * Drives a withdrawal screen: it shows the balance passed in by intent, loads the withdrawal rules
 * and a default card through view models, recomputes the fee and the payout as the user types, and
 * enables the submit button only when the input is valid. Submitting checks the balance and the
 * min/max limits, then shows a confirm dialog, then checks whether a pay password is set before
 * opening the password pad, whose completion posts the withdrawal. Results come back through
 * LiveData observers set up in initialize, and the fetches started in loadData report into them.
 * The card can come from the fetched default or from EventBus select/delete events, and
 * cardSelected stops a later fetch from overwriting the user's choice.
 */
package com.mivonex.gkd.ui.money

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.NetworkUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.AppContext
import com.mivonex.bigimageviewpager.util.crypto.Md5Util
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.money.Banks
import com.mivonex.gkd.bean.money.DepositBean
import com.mivonex.gkd.bean.money.PostDepositBean
import com.mivonex.gkd.dialog.PayPassDialog
import com.mivonex.gkd.dialog.PayPwErrorDialog
import com.mivonex.gkd.dialog.WithDrawConfirmDialog
import com.mivonex.gkd.dialog.WithDrawTipsDialog
import com.mivonex.gkd.event.CardDeleteEvent
import com.mivonex.gkd.event.CardSelectEvent
import com.mivonex.gkd.event.PayPhoneEvent
import com.mivonex.gkd.helper.ViewExtKt
import com.mivonex.gkd.pay.viewmodel.PayPasswordViewModel
import com.mivonex.gkd.pay.viewmodel.PayWithdrawViewModel
import com.mivonex.gkd.ui.money.viewmodel.PayCardViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.DecimalFormatUtil
import com.mivonex.gkd.utils.DeviceInfoHelper
import com.mivonex.gkd.utils.DeviceUtils
import com.mivonex.gkd.widget.PayPassView
import kotlinx.android.synthetic.main.activity_deposit_v2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.ceil

/**
 * 提现
 */
class DepositActivity : RefreshActivityV2<BasePresenter>(), TextWatcher {

    /**
     * Balance string read from the "MONEY" extra; initialize shows it in tv_money, which click
     * later parses as the balance.
     */
    private var money: String? = null
    /**
     * Read from the "PAY_PHONE" extra and replaced by PayPhoneEvent; while it is empty, tapping
     * the card field opens phone verification instead of the card list.
     */
    private var payPhone: String? = null

    //银行卡
    private var bank: Banks? = null

    //提现
    private var depositBean: DepositBean? = null

    /**
     * resultLiveData carries the outcome of submitWithdraw, and withdrawLiveData carries the
     * withdrawal rules that fill depositBean.
     */
    private val payWithdrawViewModel by lazy {
        createViewModel(PayWithdrawViewModel::class.java)
    }
    /**
     * Supplies the default withdrawal card through getOptionCardLiveData; it is fetched on load
     * and again after a card is deleted.
     */
    private val cardViewModel by lazy {
        createViewModel(PayCardViewModel::class.java)
    }
    /**
     * Assigned at the start of initialize, before its LiveData is observed, so it must not be read
     * earlier.
     */
    private lateinit var passwordViewModel: PayPasswordViewModel

    /**
     * Kept in a field so the error dialog's buttons can clear the digits already typed into the
     * pad.
     */
    private var payPassDialog: PayPassDialog? = null
    /**
     * True once the user picks a card through CardSelectEvent, so a later default-card result is
     * ignored; CardDeleteEvent resets it.
     */
    private var cardSelected = false
    /**
     * Written by onTextChanged and read by the confirm dialog in click; it stays "0" until rules
     * are loaded and a positive amount is entered.
     */
    private var serviceFee = "0"
    /**
     * Formatted payout after the fee and the proportion are applied, passed as the first value to
     * WithDrawConfirmDialog.
     */
    private var withdrawAmount = "0"

    override fun getLayoutId(): Int {
        return R.layout.activity_deposit_v2
    }

    @SuppressLint("SetTextI18n")
    override fun initialize() {
        passwordViewModel =
            (createViewModel(PayPasswordViewModel::class.java) as PayPasswordViewModel)
        // A true result means a pay password exists, so the password pad is built; false or null
        // opens ChangePayPasswordActivity in mode 2; a failed request does nothing.
        passwordViewModel.resultLiveData.observe(this, Observer {
            if (it.isSuccess) {
                if (it.data != null && it.data == true) {
                    createPayPassDialog()
                } else {
                    ChangePayPasswordActivity.start(this, 2, true)
                }
            }
        })
        // On success, the returned balance is shown truncated to a whole number and the screen
        // finishes; if the data is null, only the toast appears.
        payWithdrawViewModel.resultLiveData.observe(this, Observer {
            if (it.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_withdrawal_success))
                val data: Double? = it.data
                if (data != null) {
                    val toDouble = data.toDouble()
                    tv_money.text = toDouble.toInt().toString()
                    finish()
                }
            } else {
                // Failures are split three ways: a message equal to the balance-limit string gets
                // a long toast, code -50008 gets a tips dialog with the server message, and
                // anything else gets a retry/forget-password dialog.
                if (it.message == getString(R.string.gkd_withdrawal_balance_limit)) {
                    ToastUtils.showLong(it.message ?: "")
                } else if (it.code != null && it.code == -50008) {
                    WithDrawTipsDialog().apply {
                        setContent(it.message)
                        setSureText(this@DepositActivity.getString(R.string.gkd_sure))
                        showDialog(this@DepositActivity)
                    }
                } else {
                    PayPwErrorDialog().apply {
                        setTitle(it.message)
                        setPauseText(this@DepositActivity.getString(R.string.forget_password))
                        setSureText(this@DepositActivity.getString(R.string.gkd_retry))
                        // Both buttons clear the digits in the open pad so it can be retyped; the
                        // pause button also opens ChangePayPasswordActivity in mode 1.
                        setListener(object : PayPwErrorDialog.PayPwListener {
                            override fun onSure(dialog: PayPwErrorDialog?) {
                                payPassDialog?.payPassView?.clearPassword()
                                dialog?.dismiss()
                            }

                            override fun onPause(dialog: PayPwErrorDialog?) {
                                payPassDialog?.payPassView?.clearPassword()
                                ChangePayPasswordActivity.start(this@DepositActivity, 1, true)
                                dialog?.dismiss()
                            }
                        })
                        showDialog(this@DepositActivity)
                    }
                }
            }
        })
        //提现信息
        payWithdrawViewModel.withdrawLiveData.observe(this, Observer {
            // Stores the rules that the text watchers and click use; when todayAvailable is not
            // true, the allowed day range of the month is shown, and the rate text gets a "%"
            // appended, e.g. rate 5 ends in "5%".
            if (it.isSuccess) {
                depositBean = it.data
                tv_money_deposit.text = getString(
                    R.string.gkd_withdrawal_condition,
                    it.data?.withdrawMinPrice
                )
                if (it.data != null && it.data?.todayAvailable == true) {
                    tv_withdraw_day.visibility = View.GONE
                } else {
                    tv_withdraw_day.visibility = View.VISIBLE
                    tv_withdraw_day.text = getString(
                        R.string.gkd_withdrawal_day,
                        it.data?.availableStartDayOfMonth,
                        it.data?.availableEndDayOfMonth
                    )
                }
                tv_earn.text = StringBuilder().append(
                    getString(
                        R.string.gkd_available_for_withdrawal,
                        it.data?.withdrawRate
                    )
                )
                    .append("%").toString()
            }
        })
        //提现卡数据
        cardViewModel.getOptionCardLiveData.observe(this, Observer {
            // Ignored when the user has already chosen a card; a null card leaves only the "not
            // selected" hint.
            if (it.isSuccess) {
                if (!cardSelected) {
                    if (it.data != null) {
                        showBank(it.data)
                    } else {
                        tv_card.hint = getString(R.string.not_select)
                    }
                }
            } else {
                ToastUtils.showShort(it.message ?: "")
            }
        })

        // Needed for the @Subscribe handlers below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        money = intent.getStringExtra("MONEY")
        payPhone = intent.getStringExtra("PAY_PHONE")
        // tv_money holds a whole number, e.g. "1200", because click reads it back with toInt as
        // the available balance.
        tv_money.text = money?.toLong().toString()
        tv_withdraw_money.text = getString(R.string.gkd_withdrawal_money, "0")
        tv_money_sevice_fee.text = getString(R.string.gkd_withdraw_service_fee, "0")

        // Both fields share this watcher, so choosing a card also recomputes the figures and
        // re-checks the button.
        ed_money.addTextChangedListener(this)
        tv_card.addTextChangedListener(this)

    }

    /**
     * Requests the rules and the default card; their results land in the observers registered in
     * initialize.
     */
    override fun loadData() {
        payWithdrawViewModel.fetchWithdraw()
        cardViewModel.fetchOptionCard()
    }

    /**
     * Builds the pad only after the password check passes; each completed entry attempts a submit.
     */
    private fun createPayPassDialog() {
        payPassDialog = PayPassDialog(this)
        val payPassView = payPassDialog?.payPassView
        payPassView?.setStatus(true)
        payPassView?.setPayClickListener(object : PayPassView.PayClickListener {
            // The amount is sent as typed, not the computed payout; no request is made when no
            // card is set, but the pad is cleared either way.
            override fun onComplete(psd: String?) {
                DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")
                val money = ed_money.text.toString().trim().toString()
                val appVersionName = DeviceInfoHelper.getVersionName(AppContext.getContext())
                val netWorkType = if (NetworkUtils.isNetworkConnected(AppContext.getContext())) "wifi" else "4G"
                val MAC = DeviceUtils.getMacAddress(AppContext.getContext())
                val model = Build.MODEL
                val systemVersion = DeviceInfoHelper.getSystemVersion()

                bank?.id?.let {
                    // The digits are not sent as entered: only the MD5 of the digits followed by
                    // the pay account id goes into PostDepositBean.
                    val plainText = psd + AppPreferences.getPayAccountId()
                    val moneyPwdId = Md5Util.md5(plainText)
                    val depositBean = PostDepositBean(
                        appVersionName,
                        "android",
                        netWorkType,
                        MAC,
                        model,
                        systemVersion,
                        it,
                        moneyPwdId,
                        money
                    )
                    payWithdrawViewModel.submitWithdraw(depositBean)
                }
                payPassView.clearPassword()
            }

            override fun onCancel() {
                payPassDialog?.dismiss()
            }
        })
    }

    /**
     * The button is enabled only when the changed field is non-empty, the rules include a min
     * price and todayAvailable is true, the amount is above 0 and a card is shown; e.g. an amount
     * of "0" leaves it dimmed and disabled.
     */
    override fun afterTextChanged(s: Editable?) {
        if (TextUtils.isEmpty(s)) {
            tv_deposit.backgroundTintList = ColorStateList.valueOf(
                ResourceUtils.getColor(R.color.color_4dfea203)
            )
            tv_deposit.isEnabled = false
            return;
        }
        //是否提现
        if (depositBean?.withdrawMinPrice == null
            || depositBean?.todayAvailable == null
            || TextUtils.isEmpty(ed_money.text.toString().trim().toString())
            || TextUtils.isEmpty(tv_card.text.toString().trim().toString())
            || ed_money.text.toString().trim().toString().toDouble() <= 0
            || depositBean?.todayAvailable == false
        ) {
            tv_deposit.backgroundTintList = ColorStateList.valueOf(
                ResourceUtils.getColor(R.color.color_4dfea203)
            )
            tv_deposit.isEnabled = false
            return
        }
        tv_deposit.backgroundTintList = ColorStateList.valueOf(
            ResourceUtils.getColor(R.color.color_fea203)
        )
        tv_deposit.isEnabled = true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Fee = ceil(amount × rate / 100) and payout = (amount − fee) × withdrawProportion, to two
     * decimals; e.g. amount 105 at rate 3 gives 3.15, rounded up to fee 4, and with proportion 0.5
     * a payout of 50.5. Empty, zero or missing rules reset both labels to "0".
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (depositBean == null || TextUtils.isEmpty(ed_money.text.toString().trim().toString()) || ed_money.text.toString().trim().toString().toDouble() <= 0) {
            tv_withdraw_money.text = getString(R.string.gkd_withdrawal_money, "0")
            tv_money_sevice_fee.text = getString(
                R.string.gkd_withdraw_service_fee, "0"
            )
            return
        }
        val passageCost = ed_money.text.toString().trim().toString().toDouble()
        val percentage = depositBean?.withdrawRate?.toDouble()!!
        serviceFee = ceil(passageCost * percentage / 100).toLong().toString()
        val withdrawMoney =
            ed_money.text.toString().trim().toString().toDouble() - serviceFee.toDouble()
        val withdrawProportion = depositBean?.withdrawProportion?.toDouble()!!
        withdrawAmount = DecimalFormatUtil.formatTwoDecimals(withdrawMoney * withdrawProportion)
        tv_withdraw_money.text = getString(R.string.gkd_withdrawal_money, withdrawAmount)
        tv_money_sevice_fee.text = getString(R.string.gkd_withdraw_service_fee, serviceFee)
    }

    /**
     * An empty number sets only the hint, so any text already in tv_card stays; a bank card shows
     * its name and last four digits, e.g. "6222001234" shows "(1234)"; other accounts show the
     * full number.
     */
    private fun showBank(banks: Banks?) {
        bank = banks
        var nocard: String? = null
        // 展示卡号
        if (TextUtils.isEmpty(banks?.no)) {
            tv_card.hint = getString(R.string.not_select)
        } else if (banks != null && banks.isBankCard) {
            var x = ""
            if (banks?.no != null) {
                x = banks?.no!!
            }
            nocard = x?.substring(x.length - 4, x.length)
            tv_card.text = "${banks.name}($nocard)"
        } else {
            tv_card.text = "${banks?.name}(${banks?.no})"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayPhoneEvent(event: PayPhoneEvent) {
        // Keeps the phone current, so the next tap on the card field goes to the card list.
        payPhone = event.payPhone
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardDeleteEvent(event: CardDeleteEvent) {
        // Clears the user choice and fetches again, so the default card replaces the deleted one.
        cardSelected = false;
        cardViewModel.fetchOptionCard()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardSelectEvent(event: CardSelectEvent) {
        // Set before showBank so a default-card result that arrives later cannot overwrite this
        // choice.
        cardSelected = true;
        showBank(event.banks)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in initialize; the watchers added there are removed here as well.
        EventBus.getDefault().unregister(this)
        ed_money.removeTextChangedListener(this)
        tv_card.removeTextChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Opens the keyboard on the amount field each time the screen resumes.
        KeyboardUtils.showKeyboard(ed_money)
    }

    /**
     * Dispatches taps by view id; each branch below handles one control.
     */
    fun click(view: View?) {
        if (view == null || ViewExtKt.isNoMoreClick(view)) {
            when (view?.id) {
                R.id.iv_back -> {
                    finish()
                }
                //提现卡
                R.id.tv_card -> {
                    if (!TextUtils.isEmpty(payPhone)) {
                        // The "DepositActivity" tag is passed to CardActivity; a chosen card comes
                        // back through CardSelectEvent.
                        CardActivity.Companion.start(this, "DepositActivity")
                    } else {
                        VerifyPhoneActivity.start(this, 0)
                    }
                }
                //提现明细
                R.id.tv_deposit_detail -> {
                    WithdrawActivity.launcher.start(this)
                }

                // Checks run in order: balance against amount, then min price, then max price;
                // e.g. balance 500 and amount 600 shows the insufficient dialog. If the rules or
                // the card are missing, nothing happens.
                R.id.tv_deposit -> {
                    val yuShi = tv_money.text.toString().trim().toString()
                    val withdrawMoney = ed_money.text.toString().trim().toString()
                    val yuShiMonny: Int = yuShi.toInt()
                    val withdrawMoneyCash: Double = withdrawMoney.toDouble()

                    if (yuShiMonny >= withdrawMoneyCash) {
                        val dfc = depositBean
                        if (dfc != null) {
                            if (withdrawMoneyCash < dfc.withdrawMinPrice) {
                                WithDrawTipsDialog().apply {
                                    setContent(this@DepositActivity.getString(R.string.gkd_withdrawal_less_than))
                                    setSureText(this@DepositActivity.getString(R.string.gkd_sure))
                                    showDialog(this@DepositActivity)
                                }
                            } else if (withdrawMoneyCash > (dfc.withdrawMaxPrice)) {
                                WithDrawTipsDialog().apply {
                                    setContent(
                                        this@DepositActivity.getString(
                                            R.string.gkd_withdrawal_more_than,
                                            dfc.withdrawMaxPrice
                                        )
                                    )
                                    setSureText(this@DepositActivity.getString(R.string.gkd_sure))
                                    showDialog(this@DepositActivity)
                                }
                            } else {
                                val bank = bank
                                if (bank != null) {
                                        WithDrawConfirmDialog().apply {
                                        setData(
                                            withdrawAmount,
                                            bank,
                                            withdrawMoneyCash.toLong().toString(),
                                            serviceFee,
                                        )
                                        // Confirming only asks whether a pay password is set; the
                                        // passwordViewModel observer in initialize continues the
                                        // flow.
                                        setOnConfirmListener { _, _ ->
                                            passwordViewModel.checkSetPassword()
                                        }
                                    }.showDialog(this@DepositActivity.supportFragmentManager)
                                }
                            }
                        }
                    } else {
                        WithDrawTipsDialog().apply {
                            setContent(this@DepositActivity.getString(R.string.gkd_withdraw_money_insufficient))
                            setSureText(this@DepositActivity.getString(R.string.gkd_sure))
                            showDialog(this@DepositActivity)
                        }
                    }
                }
                R.id.tv_all_withdraw -> {
                    // Focuses the amount field and opens the keyboard without filling in an
                    // amount.
                    ed_money.requestFocus()
                    //打开键盘
                    KeyboardUtils.showKeyboard(ed_money)
                }
            }
        }
    }

    companion object {
        /**
         * The extra keys "MONEY" and "PAY_PHONE" must match the ones read in initialize.
         */
        fun start(context: Context, money: String, payPhone: String?) {
            val intent = Intent(context, DepositActivity::class.java)
            intent.putExtra("MONEY", money)
            intent.putExtra("PAY_PHONE", payPhone)
            context.startActivity(intent)
        }
    }
}
