/*
 * Shows a bottom sheet describing a RecommendBean.ListBean post. newInstance stores the post in
 * the fragment arguments, and initView reads it back to fill the title, the watch count with
 * relative publish time, and a headline text built from the content or intro. onStart sets the
 * peek height before the base start runs, and the close icon dismisses the sheet.
 */
package com.mivonex.gkd.dialog

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.example.baselibrary.utils.DateUtils
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.StringUtil
import java.util.Date

class BottomIntroductionDialog : BaseBottomSheetDialogFragment(), View.OnClickListener {

    private var postBean: RecommendBean.ListBean? = null

    companion object {
        fun newInstance(postBean: RecommendBean.ListBean): BottomIntroductionDialog {
            val fragment = BottomIntroductionDialog().apply {
                // Stored under the same "POST_BEAN" key that initView reads back with
                // getSerializable.
                arguments = bundleOf("POST_BEAN" to postBean)
            }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_bottom_introduction
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
        }
    }

    override fun onStart() {
        val windowHeight = ScreenKt.getScreenHeight()
        // Leaves 211 dp of the screen above the peek. For example, a 2000 px screen at 3x density
        // gives 2000 − 633 = 1367 px.
        val height = windowHeight - ScreenKt.dpToPx(211f)
        setPeekHeight(height)
        super.onStart()
    }

    override fun loadData() {
    }

    override fun initView() {
        (arguments?.getSerializable("POST_BEAN") as RecommendBean.ListBean).let {
            postBean = it
            if (!TextUtils.isEmpty(it.title)) {
                tv_title.visibility = View.VISIBLE
                tv_title.text = it.title
            } else {
                tv_title.visibility = View.GONE
            }

            tv_watch_release.text = getString(
                R.string.post_watch_publish,
                NumberUtils.formatCount(it.watchCount),
                DateUtils.getRelativeTime(Date(it.createdAt))
            )
            // Posts of type 1 show their content, and every other type shows its intro.
            if (it.type == 1) {
                tv_content?.text = StringUtil.INSTANCE.createHeadlineText(postBean?.content).toString()
            } else {
                tv_content?.text = StringUtil.INSTANCE.createHeadlineText(postBean?.intro).toString()
            }
        }


        //关闭
        iv_close.setOnClickListener(this)
    }

    /**
     * Each getter calls findViewById on every access, and requireView throws before the view
     * exists or after it is destroyed.
     */
    private val tv_title: TextView
        get() = requireView().findViewById(R.id.tv_title)!!

    private val tv_watch_release: TextView
        get() = requireView().findViewById(R.id.tv_watch_release)!!

    /**
     * Unlike the other getters, this one yields null when there is no view, which is why its uses
     * above are safe calls.
     */
    private val tv_content: TextView?
        get() = view?.findViewById(R.id.tv_content)

    private val iv_close: ImageView
        get() = requireView().findViewById(R.id.iv_close)!!

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
