/*
 * Shows a popup menu with four ways to hide a post, placed next to an anchor image and opened with
 * a scale animation. initViews works out from the anchor's window position whether the menu sits
 * above or below it, then creates the view model and starts watching its result. Each option
 * records its kind in clickType and asks PostMoreViewModel to shield the post, its author or its
 * topic. When a successful result arrives, the menu animates closed, is dismissed, and the
 * listener is told which kind was chosen.
 */
package com.mivonex.gkd.ui.my.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.mivonex.gkd.R
import com.google.zxing.client.android.utils.DisplayUtil
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R as AppR
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.home.ShieldBean
import com.mivonex.gkd.complex.ComplexBean
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.NotInterestedGatherEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.viewmodel.PostMoreViewModel

import org.greenrobot.eventbus.EventBus

/**
 * position and complexBean are fixed at construction and passed back unchanged to the listener.
 */
class MoreDialog(private val anchorView: ImageView? = null, val position: Int = 0, val complexBean: ComplexBean? = null) : BaseMVVMDialogFragment(),
    View.OnClickListener {
    interface OnItemClickListener {
        fun onItemSelected(item: String?, position: Int, complexBean: ComplexBean?)
    }

    private var itemClickListener: OnItemClickListener? = null
    /**
     * Pixels the menu is lifted above the anchor; zero means the menu opens below it, and every
     * animation choice tests offset == 0.
     */
    private var offset = 0
    private var viewModel: PostMoreViewModel? = null
    private var gatherEvent: GatherEventBean? = null

    /**
     * Set by each shield option before its request and read by the result observer to pick the
     * listener label; stays empty until an option is tapped.
     */
    private var clickType : String = ""

    override fun getLayoutResId(): Int {
        return R.layout.post_dialog_open_more
    }

    companion object {

    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        setAnimated(false)
        requireView().findViewById<View>(AppR.id.more_view)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(AppR.id.ll_more_uninterested)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(AppR.id.ll_more_author)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(AppR.id.ll_more_channel)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(AppR.id.ll_more_content)!!.setOnClickListener(this)
        // Half the display height in pixels; an anchor lower than this gets the menu drawn above
        // it.
        val screenSize = getScreenHeight() / 2

        // With no anchor the array stays {0, 0}, so y is 0 and the menu opens at the top of the
        // window with no offset.
        val location = IntArray(2)
        anchorView?.getLocationInWindow(location)
        val y = location[1] // 获取按钮的 Y 坐标
        // Example: on a 2000-pixel-high display screenSize is 1000; an anchor at y = 1200 takes
        // this branch, and if dpToPx(245f) returns 735 the top margin becomes 1200 - 735 = 465.
        if (y > screenSize) {
            offset = dpToPx(172f +73f)
            requireView().findViewById<LinearLayout>(AppR.id.ll_more_layout)!!.setBackgroundResource(R.drawable.icon_more_upper)
            requireView().findViewById<LinearLayout>(AppR.id.ll_more_layout)!!.setPadding(0, DisplayUtil.dip2px(context, 10f), 0, 0)
        } else {
            offset = 0
            requireView().findViewById<LinearLayout>(AppR.id.ll_more_layout)!!.setBackgroundResource(R.drawable.icon_more_lower)
            requireView().findViewById<LinearLayout>(AppR.id.ll_more_layout)!!.setPadding(0, DisplayUtil.dip2px(context, 20f), 0, 0)
        }
        val layoutParams = requireView().findViewById<LinearLayout>(AppR.id.ll_more_layout)!!.layoutParams as ViewGroup.MarginLayoutParams
        // The margin is measured from the top of the dialog window because configureWindow sets
        // top gravity.
        layoutParams.setMargins(0, y - offset, 0, 0)
        requireView().findViewById<LinearLayout>(AppR.id.ll_more_layout)!!.layoutParams = layoutParams
        // A zero offset means the menu hangs below the anchor, which selects the upper_right open
        // animation.
        startOpenAnimation(requireView().findViewById<View>(AppR.id.ll_more_layout)!!, offset == 0)

        requireView().findViewById<TextView>(AppR.id.tv_more_author)!!.text = getString(R.string.gkd_userclose) + complexBean?.post?.user?.nickName.toString()
        requireView().findViewById<TextView>(AppR.id.tv_more_channel)!!.text = getString(R.string.gkd_denied) + complexBean?.post?.topicName.toString()

        // Must run here, since viewModel stays null until it does and every shield call goes
        // through viewModel?.
        observeShieldResult()
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun onClick(v: View?) {
        // Only a non-null view for which isNoMoreClick returns true goes on; a null view reaches
        // the when, matches no id and does nothing.
        if(v != null && !v.isNoMoreClick())
            return
        when (v?.id) {
            // Tapping the backdrop closes the menu without sending a request or calling the
            // listener.
            AppR.id.more_view -> {
                playCloseAnimation(requireView().findViewById<View>(AppR.id.ll_more_layout)!!, offset == 0)
            }
            AppR.id.ll_more_uninterested -> {
                // clickType is set before the request so the observer can report the right kind
                // when the result arrives.
                clickType = "uninterested"
                complexBean?.post?.let { viewModel?.shield(ShieldBean(it.id, "NOT_INTERESTED")) }
                gatherEvent?.let {
                    EventBus.getDefault().post(NotInterestedGatherEvent(it))
                }
            }
            AppR.id.ll_more_author -> {
                clickType = "author"
                // User ids are converted to Long to fit ShieldBean. A null post or user means nothing
                // is sent.
                complexBean?.post?.user?.id?.let { viewModel?.shield(ShieldBean(it.toLong(), "AUTHOR")) }
            }
            AppR.id.ll_more_channel -> {
                clickType = "channel"
                // Topic shielding sends topicId, while the uninterested and content options send
                // the post id.
                complexBean?.post?.let { viewModel?.shield(ShieldBean(it.topicId, "TOPIC")) }
            }
            AppR.id.ll_more_content -> {
                clickType = "content"
                complexBean?.post?.let { viewModel?.shield(ShieldBean(it.id, "UNCOMFORTABLE")) }
            }
        }
    }

    /**
     * Top gravity and a wrap-content size let the top margin set in initViews place the menu at
     * the anchor's height.
     */
    override fun configureWindow(window: Window) {
        super.configureWindow(window)
        dialog?.getWindow()?.setGravity(Gravity.TOP)
        val lp: WindowManager.LayoutParams? = dialog?.window?.attributes
        lp?.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = lp
    }

    private fun startOpenAnimation(view: View, isUpAnchor: Boolean) {
        view.startAnimation(if(isUpAnchor)
            AnimationUtils.loadAnimation(context, R.anim.moredialog_open_scale_upper_right)
        else
            AnimationUtils.loadAnimation(context, R.anim.moredialog_open_scale_bottom_right)
        )
    }

    /**
     * dismiss() is called only from onAnimationEnd, so the dialog stays up until the close
     * animation finishes.
     */
    private fun playCloseAnimation(view: View, isUpAnchor: Boolean) {
        val animation = if(isUpAnchor)
            AnimationUtils.loadAnimation(context, R.anim.moredialog_close_scale_upper_right)
        else
            AnimationUtils.loadAnimation(context, R.anim.moredialog_close_scale_bottom_right)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                dismiss()
            }
            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(animation)
    }

    /**
     * Returns the full display height from the default display's metrics; the shown code uses it
     * only to choose the menu side.
     */
    private fun getScreenHeight(): Int {
        val windowManager = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    private fun observeShieldResult() {
        // Scoped to this dialog, so the view model and its LiveData last as long as the fragment.
        viewModel = ViewModelProvider(this).get(PostMoreViewModel::class.java)
        // With this dialog as the lifecycle owner, results stop arriving once it is destroyed.
        viewModel?.resultLiveData?.observe(this, Observer<BaseResponse<String>> { result ->
            if (result.isSuccess) {
                // Failed results are ignored and leave the menu open for another try; on success
                // the close animation starts and dismissal follows when it ends.
                playCloseAnimation(requireView().findViewById<View>(AppR.id.ll_more_layout)!!, offset == 0)
                // The label passed to the listener is the same as clickType; an empty clickType
                // matches no branch and nothing is called.
                when(clickType) {
                    "author" -> itemClickListener?.onItemSelected("author", position, complexBean)
                    "uninterested" -> itemClickListener?.onItemSelected("uninterested", position, complexBean)
                    //领域
                    "channel" -> itemClickListener?.onItemSelected("channel", position, complexBean)
                    //内容
                    "content" -> itemClickListener?.onItemSelected("content", position, complexBean)
                }
            }
        })
    }
}
