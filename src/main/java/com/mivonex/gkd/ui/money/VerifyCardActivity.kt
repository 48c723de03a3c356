/*
 * Lets the user add a bank card, but only after the pay password has been checked. initialize
 * hides the card form, builds a pay-password dialog that cannot be dismissed by an outside touch,
 * and wires observers to both view models. When the password is entered, its hash is sent to
 * checkPassword. Acceptance closes the dialog and reveals the form, while any other result opens
 * an error dialog with retry and forgot-password choices. The bank comes back from
 * BankSelectActivity through onActivityResult. The three watched fields decide whether the verify
 * button is enabled. Verifying resends the same password hash, built from the stored password
 * field, with the card data, and success shows a toast and finishes.
 */
package com.mivonex.gkd.ui.money

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.bigimageviewpager.util.crypto.Md5Util
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.money.VerifyCardBean
import com.mivonex.gkd.dialog.PayPassDialog
import com.mivonex.gkd.dialog.PayPwErrorDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.pay.viewmodel.PayPasswordViewModel
import com.mivonex.gkd.ui.money.bean.BanksBean
import com.mivonex.gkd.ui.money.viewmodel.PayCardViewModel
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.widget.PayPassView
import kotlinx.android.synthetic.main.activity_verify_card.*

class VerifyCardActivity : ToolbarActivity<BasePresenter>(), TextWatcher {

    // Created lazily on first access, which happens when initialize registers its observer.
    private val cardViewModel: PayCardViewModel by lazy { createViewModel(PayCardViewModel::class.java) }
    private val payPasswordViewModel: PayPasswordViewModel by lazy { createViewModel(PayPasswordViewModel::class.java) }
    private var payDialog: PayPassDialog? = null
    // Filled only by onActivityResult; its bankCode goes into the verify request.
    private var selectedBank: BanksBean? = null
    // Keeps the digits from the last completed entry so the verify request can rebuild the same
    // hash; it stays empty until a password is entered.
    private var password: String = ""

    override fun getLayoutId() = R.layout.activity_verify_card

    companion object {
        fun start(context: Context, data: String? = null) {
            val intent = Intent(context, VerifyCardActivity::class.java)
            intent.putExtra("data", data)

            context.startActivity(intent)
        }
    }

    override fun initialize() {
        intent.getStringExtra("data")
        // Only success is handled here; a failed result leaves the screen open with no message
        // from this observer.
        cardViewModel.getAddBankOrAlipayLiveData.observe(this, Observer {
            if (it.isSuccess) {
                ToastUtils.showShort(getString(R.string.gkd_band_successfully))
                finish()
            }
        })

        payPasswordViewModel.checkPassLiveData().observe(this, Observer {
            // Success alone is not enough: data must be exactly true. Any other outcome shows the
            // error dialog titled with the response message.
            if (it.isSuccess && it.data == true) {
                payDialog?.dismiss()
                setContentVisible(true)
            } else {
                val dialog = PayPwErrorDialog()
                dialog.setTitle(it.message)
                dialog.setPauseText(this.getString(R.string.forget_password))
                dialog.setSureText(this.getString(R.string.gkd_retry))
                dialog.setListener(object : PayPwErrorDialog.PayPwListener {
                    override fun onSure(dialog: PayPwErrorDialog?) {
                        // Clears the typed digits so the user can enter the password again.
                        payDialog?.payPassView?.clearPassword()
                        dialog?.dismiss()
                    }

                    override fun onPause(dialog: PayPwErrorDialog?) {
                        payDialog?.payPassView?.clearPassword()
                        ChangePayPasswordActivity.start(this@VerifyCardActivity, 1, true)
                        dialog?.dismiss()
                    }
                })
                dialog.showDialog(this)
            }
        })

        // All three fields share the single afterTextChanged below, which re-evaluates the verify
        // button.
        tv_select_card.addTextChangedListener(this)
        ed_card.addTextChangedListener(this)
        ed_card_self.addTextChangedListener(this)
        // The form stays hidden until the password observer reports acceptance.
        setContentVisible(false)
        payDialog = PayPassDialog(this)
        payDialog?.setCanceledOnTouchOutside(false)
        payDialog?.setCancelable2(false)

        val payPassView = payDialog?.payPassView
        payPassView?.setStatus(true)
        payPassView?.setPayClickListener(object : PayPassView.PayClickListener {
            // Stores the raw digits, then sends an MD5 hash of them followed by the pay account
            // id. The view is cleared after each submission, but password still holds the digits.
            override fun onComplete(pass: String) {
                password = pass
                payPasswordViewModel.checkPassword(Md5Util.md5(password + AppPreferences.getPayAccountId()))
                payPassView.clearPassword()
            }

            // Cancelling the password entry closes the whole screen, since the form cannot be used
            // without it.
            override fun onCancel() {
                payDialog?.dismiss()
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the startActivityForResult call in click. A non-OK result or a
        // null intent keeps the previous selection.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) return
            if (data == null) return
            val bankBean = data.getSerializableExtra("RESULT_KEY")
            selectedBank = bankBean as BanksBean
            // Setting this text fires the text watcher, so choosing a bank can enable the verify
            // button.
            tv_select_card.text = selectedBank?.bankName
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the watchers added in initialize.
        tv_select_card.removeTextChangedListener(this)
        ed_card.removeTextChangedListener(this)
        ed_card_self.removeTextChangedListener(this)
    }

    fun click(v: View?) {
        if (v == null || v.isNoMoreClick()) {
            when (v?.id) {
                R.id.iv_close -> {
                    finish()
                }
                R.id.tv_select_card -> {
                    val select = Intent()
                    select.setClass(this, BankSelectActivity::class.java)
                    startActivityForResult(select, 1)
                }
                R.id.tv_verify -> {// 验证银行卡
                    // Inputs are trimmed before sending. The branch field is not part of the
                    // enable check, so it may be sent empty.
                    cardViewModel.addBankOrAlipay(
                        VerifyCardBean(
                            bankCode = selectedBank?.bankCode,
                            bankNo = ed_card.text.toString().trim(),
                            cardHolder = ed_card_self.text.toString().trim(),
                            password = Md5Util.md5(password + AppPreferences.getPayAccountId()),
                            subDeposit = ed_branch_card.text.toString().trim()
                        )
                    )
                }
            }
        }
    }

    /**
     * Shows the card form and the verify button only after the pay password was accepted.
     */
    private fun setContentVisible(visible: Boolean) {
        if (visible) {
            ll_card_content.visibility = View.VISIBLE
            tv_verify.visibility = View.VISIBLE
        } else {
            ll_card_content.visibility = View.GONE
            tv_verify.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Lengths are taken before trimming. For example, a card field holding two spaces has
        // length 2 and enables the button, although the trimmed value sent at verify is empty.
        if (ed_card.length() > 0 && ed_card_self.length() > 0 && tv_select_card.length() > 0) {
            tv_verify.backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.colorPrimary))
            tv_verify.isEnabled = true

        } else {
            tv_verify.backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_4dfea203))
            tv_verify.isEnabled = false
        }
    }
}
