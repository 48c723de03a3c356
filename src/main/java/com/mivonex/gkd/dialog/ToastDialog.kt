package com.mivonex.gkd.dialog

import android.view.View
import android.widget.TextView
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment

/**
 * Asks whether to give up the picture downloads still running: the left button (give up) runs
 * the left action, the sure button (go on) the sure action, which gets this dialog.
 */
class ToastDialog : BaseMVVMDialogFragment() {
    private var leftClickAction: (() -> Unit)? = null
    private var sureAction: ((ToastDialog, Boolean) -> Unit)? = null

    fun setLeftClickAction(action: () -> Unit) {
        leftClickAction = action
    }

    fun setSureAction(action: (ToastDialog, Boolean) -> Unit) {
        sureAction = action
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_title
    }

    override fun initViews() {
        val root = requireView()
        root.findViewById<TextView>(R.id.tv_title)!!.visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_content)!!.setText(R.string.gkd_download_pic_toast)
        val left = root.findViewById<TextView>(R.id.tv_left)!!
        left.setText(R.string.gkd_download_pic_give_up)
        left.setOnClickListener {
            dismiss()
            leftClickAction?.invoke()
        }
        val sure = root.findViewById<TextView>(R.id.tv_sure)!!
        sure.setText(R.string.gkd_download_pic_go_on)
        sure.setOnClickListener {
            sureAction?.invoke(this, false) ?: dismiss()
        }
    }
}
