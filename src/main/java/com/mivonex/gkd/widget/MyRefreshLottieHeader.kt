/*
 * Acts as the pull-down header of SmartRefreshLayout. The constructor inflates a Lottie view into
 * this LinearLayout, and the refresh layout drives it through the RefreshHeader callbacks.
 * Playback starts from onStartAnimator and when the state becomes pull-down or refreshing. It
 * stops in onFinish, and on finish, cancel or idle states it is also rewound to the first frame.
 * The pull, release and horizontal-drag callbacks are empty, so the animation does not follow how
 * far the user pulls.
 */
package com.mivonex.gkd.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.mivonex.gkd.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

/**
 * Lottie header for SmartRefreshLayout (the default header of the app): it plays while the user
 * pulls and while refreshing, and rewinds when the refresh ends or is cancelled.
 */
@SuppressLint("RestrictedApi")
class MyRefreshLottieHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * inflate with this as root attaches the layout inside the header and returns the header, so
     * findViewById searches the inflated children; the cast throws if loading_lottie is not a
     * LottieAnimationView.
     */
    private val animationView: LottieAnimationView = LayoutInflater.from(context)
        .inflate(R.layout.refresh_pull_down_lottie, this)
        .findViewById<View>(R.id.loading_lottie) as LottieAnimationView

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        animationView.playAnimation()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // cancelAnimation only stops on the current frame; the rewind to frame 0 happens in
        // onStateChanged.
        animationView.cancelAnimation()
        // The returned value is the delay in milliseconds before the header closes; 0 closes it at
        // once.
        return 0
    }

    override fun onStateChanged(refreshLayout: RefreshLayout?, oldState: RefreshState?, newState: RefreshState?) {
        if (newState == RefreshState.PullDownToRefresh || newState == RefreshState.Refreshing) {
            animationView.playAnimation()
            return
        }
        // PullDownCanceled and None cover a release before the refresh threshold as well as the
        // end of a refresh.
        if (newState == RefreshState.RefreshFinish || newState == RefreshState.PullDownCanceled || newState == RefreshState.None) {
            animationView.cancelAnimation()
            // Rewinding to progress 0 makes the next pull start from the first frame instead of
            // where playback stopped.
            animationView.progress = 0.0f
        }
    }

    override fun onInitialized(kernel: RefreshKernel, extendHeight: Int, maxDragHeight: Int) {
    }

    override fun onPulling(percent: Float, offset: Int, extendHeight: Int, maxDragHeight: Int) {
    }

    override fun onReleasing(percent: Float, offset: Int, extendHeight: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout?, height: Int, extendHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate moves the header down together with the content rather than leaving it fixed
        // behind.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun getView(): View {
        // The refresh layout adds this returned view as its header.
        return this
    }
}
