/*
 * Shows a Lottie animation as a SmartRefreshLayout load-more footer. The init block inflates the
 * footer layout into this LinearLayout and keeps its Lottie view. The refresh layout then drives
 * playback through callbacks: play on pull-up or load start, cancel on finish. Ending states also
 * rewind the animation, and setNoMoreData swaps it for an end-of-list view.
 */
package com.example.baselibrary.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.example.baselibrary.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

@SuppressLint("RestrictedApi")
class MyRefreshLottieFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):LinearLayout(context, attrs, defStyleAttr), RefreshFooter{
    /**
     * Set once in init; onStateChanged dereferences it with !!, so setting mAnimationView to null
     * makes those calls throw.
     */
    private var animationView: LottieAnimationView? = null
    /**
     * Looked up lazily in the already inflated layout, on first use in setNoMoreData.
     */
    private val loadMoreLoadEndView by lazy {
        findViewById<View>(R.id.load_more_load_end_view)
    }
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
        animationView?.playAnimation()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        animationView?.cancelAnimation()
        // Zero is the extra time in milliseconds the layout holds the finished state before
        // closing.
        return 0
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout?,
        oldState: RefreshState?,
        newState: RefreshState?
    ) {
        // Playback starts as soon as the user drags up, before loading begins; the return skips
        // the reset below.
        if (newState == RefreshState.PullUpToLoad) {
            animationView!!.playAnimation()
            return
        }
        if (newState == RefreshState.LoadFinish || newState == RefreshState.PullUpCanceled || newState == RefreshState.None) {
            animationView!!.cancelAnimation()
            // Rewinding to frame zero makes the next pull start the animation from its beginning
            // rather than where it was cancelled.
            animationView!!.progress = 0.0f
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
        // Translate moves the footer together with the content as it is dragged.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun getView(): View {
        return this
    }

    /**
     * Returns true in both branches, telling the layout this footer shows the no-more-data state
     * itself.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return if (noMoreData){
            animationView?.visibility = GONE
            loadMoreLoadEndView?.visibility = VISIBLE
            true
        }else{
            animationView?.visibility = VISIBLE
            loadMoreLoadEndView?.visibility = GONE
            true
        }
    }
    var mAnimationView: LottieAnimationView?
        get() = animationView
        set(mAnimationView) {
            animationView = mAnimationView
        }

    init {
        // Inflating with this as root attaches the layout and returns this, so findViewById
        // searches the new children; the cast throws if loading_lottie is not a
        // LottieAnimationView.
        animationView =  LayoutInflater.from(context)
            .inflate(R.layout.refresh_pull_up_lottie, this)
            .findViewById<View>(R.id.loading_lottie) as LottieAnimationView
    }
}
