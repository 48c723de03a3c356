/*
 * Shows a non-cancelable withdrawal confirmation. Callers chain setData and setOnConfirmListener
 * before the dialog is shown, and initViews later copies the stored values into the layout once.
 * Tapping tv_sure calls the listener with true and then dismisses. tv_pause only dismisses, so
 * this class never passes false to the listener.
 */
package com.mivonex.gkd.dialog

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.money.Banks

class WithDrawConfirmDialog : BaseMVVMDialogFragment(), View.OnClickListener {

    private var money = ""
    private var bank: Banks? = null
    private var columnDiamonds = ""
    private var serviceDiamonds = ""
    private var onConfirmListener: ((dialog: WithDrawConfirmDialog, confirm: Boolean) -> Unit)? = null

    /**
     * This must be called before the view is built, because initViews reads these fields only
     * once. It returns this so the call can chain with setOnConfirmListener.
     */
    fun setData(money: String, banks: Banks, columnDiamonds: String, serviceDiamonds: String): WithDrawConfirmDialog {
        this.money = money
        this.bank = banks
        this.columnDiamonds = columnDiamonds
        this.serviceDiamonds = serviceDiamonds
        return this
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Back presses and outside taps cannot close the dialog, so it ends only through the two
        // buttons.
        isCancelable = false

        requireView().findViewById<TextView>(R.id.tv_pause)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_sure)?.setOnClickListener(this)

        // Each field is written only when it is non-empty; otherwise the layout's default text
        // stays.
        if (!TextUtils.isEmpty(money)) {
            requireView().findViewById<TextView>(R.id.tv_money)?.text = getString(R.string.pay_price, money)
        }

        if (null != bank) {
            if (!TextUtils.isEmpty(bank!!.no)) {
                // A card with name "X" and no "6222001234" shows as "X(1234)"; other accounts show
                // the full number.
                if (bank!!.isBankCard) {
                    // only the last four digits of the card number are shown
                    val no = bank!!.no?.substring(bank!!.no!!.length - 4, bank!!.no!!.length)

                    requireView().findViewById<TextView>(R.id.tv_bank_card)?.text = "${bank!!.name}($no)"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_bank_card)?.text = "${bank!!.name}(${bank!!.no})"
                }
            }
        }

        if (!TextUtils.isEmpty(columnDiamonds)) {
            requireView().findViewById<TextView>(R.id.tv_diamond)?.text = columnDiamonds + getString(R.string.pay_diamonds)
        }

        if (!TextUtils.isEmpty(serviceDiamonds)) {
            requireView().findViewById<TextView>(R.id.tv_service_money)?.text = serviceDiamonds + getString(R.string.pay_diamonds)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_pause -> {
                dismiss()
            }
            R.id.tv_sure -> {
                // The listener runs before dismiss, so it gets the dialog while it is still
                // showing.
                onConfirmListener?.invoke(this, true)
                dismiss()
            }
        }
    }

    fun setOnConfirmListener(onConfirmListener: ((dialog: WithDrawConfirmDialog, confirm: Boolean) -> Unit)?): WithDrawConfirmDialog {
        this.onConfirmListener = onConfirmListener
        return this
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_withdraw_confirm
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
