/*
 * Shows a full-width bottom menu for a user with cancel, block and report items; the user id and
 * relation come in as fragment arguments. initViews reads both, and for relation 5 or 7 it
 * relabels the block item and clears isBlockable. Each item dismisses the dialog, and block and
 * report first pass the user id to the listener set by setOnViewClickListener.
 */
package com.mivonex.gkd.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.helper.isNoMoreClick

class UserDetailMoreDialogFragment: BaseMVVMDialogFragment(),
    View.OnClickListener {

    companion object {
        /**
         * initViews reads back both keys; relation decides the block label and the flag sent to
         * onBlockClick.
         */
        fun newInstance(userId: Long?,relation: Int?): UserDetailMoreDialogFragment {
            return UserDetailMoreDialogFragment().apply {
                arguments = bundleOf("userId" to userId,"relation" to relation)
            }
        }
    }
    private var onViewClickListener: OnViewClickListener? = null
    private var userId : Long = 0
    private var relation :Int = 0
    /**
     * Starts true and becomes false only for relation 5 or 7, when the item is labelled as
     * removing the block; onBlockClick receives this value.
     */
    private var isBlockable : Boolean = true

    /**
     * Anchors the dialog at the bottom of the screen, full width, with height fitted to its
     * content.
     */
    override fun configureWindow(window: Window) {
        super.configureWindow(window)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    override fun initViews() {
        userId = arguments?.getLong("userId") as Long
        relation = arguments?.getInt("relation",0) as Int

        requireView().findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_block)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_report)!!.setOnClickListener(this)
        // For these two relation values the block item shows the unblock label.
        if(relation == 5 || relation == 7){
            requireView().findViewById<TextView>(R.id.tv_block)!!.text = getString(R.string.gkd_block_relieve)
            isBlockable = false
        }
    }

    override fun onClick(v: View?) {
        // A false from isNoMoreClick drops the tap; a null view matches no branch.
        if (v != null && !v.isNoMoreClick()) {
            return
        }
        when(v?.id){
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_block -> {
                // Passes isBlockable, so the listener learns which label the user tapped.
                onViewClickListener?.onBlockClick(userId,isBlockable)
                dismiss()
            }
            R.id.tv_report -> {
                // Report passes the id as a String, unlike onBlockClick, which takes the Long.
                onViewClickListener?.onReportClick(userId.toString())
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle)
    }

    fun setOnViewClickListener(onViewClickListener: OnViewClickListener) {
        this.onViewClickListener = onViewClickListener
    }

    interface OnViewClickListener {
        fun onBlockClick(userId: Long,isBlockable: Boolean)
        fun onReportClick(userId: String)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_user_detail_more
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
