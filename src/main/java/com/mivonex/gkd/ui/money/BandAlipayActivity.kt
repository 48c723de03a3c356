/*
 * Screen for binding an Alipay account, gated behind the pay password. On start the binding form
 * is hidden and a non-cancelable PayPassDialog collects the password. The password is hashed with
 * the pay account id and checked through PayPasswordViewModel. A confirmed check reveals the form;
 * any other result opens an error dialog offering retry or password reset. The bind button stays
 * disabled until both text fields are non-empty. Pressing it sends the account, holder name and
 * the same hashed password to PayCardViewModel, and a successful reply closes the screen.
 */
package com.mivonex.gkd.ui.money

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.button.MaterialButton
import com.quatanix.basic.BaseResponse
import com.mivonex.bigimageviewpager.util.crypto.Md5Util
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.money.VerifyCardBean
import com.mivonex.gkd.dialog.PayPassDialog
import com.mivonex.gkd.dialog.PayPwErrorDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.pay.viewmodel.PayPasswordViewModel
import com.mivonex.gkd.ui.money.viewmodel.PayCardViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.widget.PayPassView

/**
 * 綁定支付宝
 *
 */
class BandAlipayActivity : RefreshActivityV2<BasePresenter>(), TextWatcher {

    private val cardViewModel by lazy { createViewModel(PayCardViewModel::class.java) }//银行卡
    private val payPasswordViewModel by lazy { createViewModel(PayPasswordViewModel::class.java) }//支付密码
    private var payDialog: PayPassDialog? = null
    /**
     * Keeps the last entered password after the keypad is cleared, so the bind request can hash it
     * again later.
     */
    private var payPassword: String = ""

    override fun getLayoutId(): Int {
        return R.layout.gkd_activity_band_alipay
    }

    /**
     * A rejected repeat click returns early. A null view passes the guard but matches no branch.
     */
    fun click(view: View?) {
        if (view != null && !view.isNoMoreClick()) {
            return
        }
        when (view?.id) {
            R.id.iv_back -> finish()
            R.id.tv_band -> {
                // The password is hashed exactly as in the check step: md5 of the raw password
                // followed by the pay account id.
                cardViewModel.addBankOrAlipay(
                    VerifyCardBean(
                        alipayAccount = findViewById<EditText>(R.id.ed_account).text.toString()
                            .trim(),
                        cardHolder = findViewById<EditText>(R.id.ed_name).text.toString().trim(),
                        password = Md5Util.md5(payPassword + AppPreferences.getPayAccountId())
                    )
                )
            }
        }
    }

    override fun initialize() {
        super.initialize()
        // Only success is handled here: a toast, then the screen closes; a failed bind leaves the
        // form as it is.
        cardViewModel.getAddBankOrAlipayLiveData.observe(this, Observer {
            if (it.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_band_successfully))
                finish()
            }
        })
        // Three outcomes: success with true unlocks the form, success with false shows the message
        // as an error, and a failed or empty reply shows the same error dialog.
        payPasswordViewModel.checkPassLiveData().observe(this, Observer {
            if (it.isSuccess && it.data != null) {
                if (it.data == true) {
                    payDialog?.dismiss()
                    // The form stays hidden until this point, so the account can only be entered
                    // after the password is verified.
                    updateBandLayoutVisible(true)
                } else {
                    var bandErrorDialog = PayPwErrorDialog()
                    bandErrorDialog.setTitle(it.message)
                    bandErrorDialog.setPauseText(getString(R.string.forget_password))
                    bandErrorDialog.setSureText(getString(R.string.gkd_retry))
                    bandErrorDialog.setListener(object : PayPwErrorDialog.PayPwListener {
                        override fun onSure(dialog: PayPwErrorDialog?) {
                            // Retry only clears the keypad and leaves the pay dialog open for
                            // another attempt.
                            payDialog?.payPassView?.clearPassword()
                            dialog?.dismiss()
                        }

                        override fun onPause(dialog: PayPwErrorDialog?) {
                            payDialog?.payPassView?.clearPassword()
                            // Forgetting the password clears the keypad and opens
                            // ChangePayPasswordActivity with 1 and true, while this screen stays
                            // open.
                            ChangePayPasswordActivity.start(
                                this@BandAlipayActivity,
                                1,
                                true
                            )
                            dialog?.dismiss()
                        }

                    })
                    bandErrorDialog.showDialog(this@BandAlipayActivity)
                }
            } else {
                var payPwErrorDialog = PayPwErrorDialog()
                payPwErrorDialog.setTitle(it.message)
                payPwErrorDialog.setPauseText(getString(R.string.forget_password))
                payPwErrorDialog.setSureText(getString(R.string.gkd_retry))
                payPwErrorDialog.setListener(object : PayPwErrorDialog.PayPwListener {
                    override fun onSure(dialog: PayPwErrorDialog?) {
                        payDialog?.payPassView?.clearPassword()
                        dialog?.dismiss()
                    }

                    override fun onPause(dialog: PayPwErrorDialog?) {
                        payDialog?.payPassView?.clearPassword()
                        ChangePayPasswordActivity.start(
                            this@BandAlipayActivity,
                            1,
                            true
                        )
                        dialog?.dismiss()
                    }

                })
                payPwErrorDialog.showDialog(this@BandAlipayActivity)
            }
        })

        findViewById<EditText>(R.id.ed_account).addTextChangedListener(this)
        findViewById<EditText>(R.id.ed_name).addTextChangedListener(this)
        // Hides the binding form until the password check succeeds.
        updateBandLayoutVisible(false)
        // Back press and outside touches cannot dismiss the dialog, so it can only be left through
        // the password keypad.
        payDialog = PayPassDialog(this).apply {
            setCanceledOnTouchOutside(false)
            setCancelable2(false)
        }
        payDialog?.payPassView?.run {
            setStatus(true)
            setPayClickListener(object : PayPassView.PayClickListener {
                override fun onCancel() {
                    payDialog?.dismiss()
                    // Cancelling the password ends the whole screen, because binding cannot go on
                    // without it.
                    finish()
                }

                override fun onComplete(pass: String) {
                    payPassword = pass
                    payPasswordViewModel.checkPassword(Md5Util.md5(payPassword + AppPreferences.getPayAccountId()))
                    // The keypad is cleared only after the password has been copied into the field
                    // and sent for checking.
                    clearPassword()
                }

            })
        }
    }

    override fun loadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the watchers that were registered in initialize.
        findViewById<EditText>(R.id.ed_account).removeTextChangedListener(this)
        findViewById<EditText>(R.id.ed_name).removeTextChangedListener(this)

    }


    private fun updateBandLayoutVisible(isVisible: Boolean) {
        if (isVisible) findViewById<LinearLayout>(R.id.ll_band_alipay).visibility =
            View.VISIBLE else findViewById<LinearLayout>(
            R.id.ll_band_alipay
        ).visibility = View.GONE
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BandAlipayActivity::class.java))
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Both fields share this watcher, so each edit checks both fields again. For example, account
     * "abc" with an empty name leaves the button disabled with the faded tint, and typing a name
     * then enables it.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (TextUtils.isEmpty(editable)) {
            findViewById<MaterialButton>(R.id.tv_band).isEnabled = false
            findViewById<MaterialButton>(R.id.tv_band).backgroundTintList = ColorStateList.valueOf(
                ResourceUtils.getColor(R.color.color_4dfea203)
            )

        } else {
            if (findViewById<EditText>(R.id.ed_account).length() > 0 && findViewById<EditText>(R.id.ed_name).length() > 0
            ) {
                findViewById<MaterialButton>(R.id.tv_band).isEnabled = true
                findViewById<MaterialButton>(R.id.tv_band).backgroundTintList =
                    ColorStateList.valueOf(
                        ResourceUtils.getColor(R.color.color_ffa203)
                    )

            } else {
                findViewById<MaterialButton>(R.id.tv_band).isEnabled = false
                findViewById<MaterialButton>(R.id.tv_band).backgroundTintList = ColorStateList.valueOf(
                    ResourceUtils.getColor(R.color.color_4dfea203)
                )
            }
        }
    }
}
