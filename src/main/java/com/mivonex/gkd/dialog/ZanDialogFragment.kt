/*
 * Shows a count message built from fragment arguments. newInstance packs the user name, count and
 * own flag into a Bundle, and initViews reads them back when the view is set up, so the values
 * survive fragment recreation.
 */
package com.mivonex.gkd.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.mivonex.gkd.R
import com.mivonex.gkd.R.id
import com.mivonex.gkd.base.BaseMVVMDialogFragment

class ZanDialogFragment : BaseMVVMDialogFragment(), View.OnClickListener {

    private var userName: String = ""
    private var digCount: String = ""
    private var isOwn: Boolean = false

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // bundleOf stores a null name as a null value, and getString's default turns that into
        // empty text.
        userName = arguments?.getString("userName", "").toString()
        digCount = arguments?.getString("digCount", "").toString()
        // getBoolean gives false for a missing key; the exception is thrown only when the fragment
        // has no arguments at all.
        isOwn = arguments?.getBoolean("isOwn") ?: throw  TypeCastException("null cannot be cast to non-null type kotlin.Boolean")

        requireView().findViewById<TextView>(R.id.tv_sure)!!.setOnClickListener(this)

        // For the user's own count, only the dig-count string is used; otherwise the quoted user
        // name is put before the count text.
        if (isOwn) {
            requireView().findViewById<TextView>(R.id.tv_name)!!.text = getString(R.string.dialog_dig_count, "$digCount")
        } else {
            requireView().findViewById<TextView>(R.id.tv_name)!!.text = "“$userName”" + getString(R.string.gkd_favour_num_get, "$digCount")
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_sure -> {
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(userName: String?, digCount: String?, isOwn: Boolean?): ZanDialogFragment {
            val fragment = ZanDialogFragment()

            fragment.arguments = bundleOf("userName" to userName, "digCount" to digCount, "isOwn" to isOwn)

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The style is set in onCreate so it applies before the dialog window is created.
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_zan
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
