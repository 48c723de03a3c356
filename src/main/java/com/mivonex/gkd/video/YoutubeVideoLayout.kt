/*
 * Hosts a video player and a pay-guide view, and lets the user drag the whole layout downward
 * through three stages: open at maxHeight, a shrinking middle range, and a closed strip at
 * closedHeight. onInterceptTouchEvent claims vertical drags past the touch slop, and onTouchEvent
 * adds each move to mMoveY. applyDragOffset turns that offset into height, translationY, the
 * player's slide offset and listener callbacks. On release, settleOnRelease picks a target, and
 * animateToOpen or animateToClosed then feeds applyDragOffset frame by frame through a
 * ValueAnimator. isOpen and isClose change only in openLayout and closeLayout.
 */
package com.mivonex.gkd.video

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.example.swipelib.official.IScroll
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.quatanix.basic.utils.ScreenKt.getContentHeight
import com.quatanix.basic.utils.ScreenKt.getScreenHeight
import com.quatanix.basic.view2.getTouchSlop
import com.mivonex.gkd.R
import com.mivonex.gkd.widget.CustomPayGuideView
import kotlin.math.abs

class YoutubeVideoLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, IScroll {


     var bottomTabHeight: Int = 0
        set(value) {
            field = value
            val screenHeight = if (context is Activity) getContentHeight(context as Activity) else
                getScreenHeight()

            firstStageEnd = screenHeight - statusHeight - minHeight - field
            secondStageEnd = screenHeight - statusHeight - closedHeight - field
        }
     var statusHeight: Int = 0

    /*** 当前拖动偏移量*/
    private var mMoveY = 0f

    // 上一次触摸事件的 rawY，用于计算滑动距离
    private var touchDownRawY = 0f


    /**
     * These defaults leave out the status bar and tab heights until bottomTabHeight is assigned.
     */
    private var firstStageEnd = getScreenHeight() - minHeight
    private var secondStageEnd = getScreenHeight() - closedHeight

    var enableScroll = true


    interface VideoAnimListener {
        // 执行拖动
        fun onAnimFirst(mMoveY: Float, aFloat: Float)

        // 慢慢变小
        fun onAnimSecond(mMoveY: Float, aFloat: Float)

        // 到第三阶段
        fun onAnimEnd(y: Float)

        // 到第一阶段
        fun onAnimStart()
    }

    interface VideoOpenStatusListener {
        fun onClose()

        fun onOpen()

        fun onMiddle() //中间状态


    }

     var isClose = false

     var isOpen: Boolean = true
     /**
      * Set while a close animation runs so animateToClosed does not start a second one;
      * closeLayout and animateToOpen clear it.
      */
     var isOpenToClose: Boolean = false

     var onVideoOpenStatusListener: VideoOpenStatusListener? = null

     var onVideoAnimListener: VideoAnimListener? = null

     val videoPlayer: YoutubeVideoPlayer?
     val payGuideView: CustomPayGuideView?

    private val layoutId: Int
        /**
         * 获得布局id
         */
        get() = R.layout.layout_video

    init {
        inflate(context, layoutId, this)
        val contentView = findViewById<FrameLayout>(R.id.content_view)
        videoPlayer = findViewById(R.id.player_view)

        payGuideView = findViewById(R.id.guide_view)

        payGuideView?.setOnClickListener(this)

    }

    /**
     * 动画滑动结束位置
     *
     * @param moveY 位置
     */
    private fun settleOnRelease(moveY: Float) {
        // A release at or above the open position needs no settling, because applyDragOffset has
        // already snapped to open.
        if (moveY <= 0f) {
            return
        }

        // isOpen stays true through the middle stages until the closed position is reached, so a
        // drag that began open uses the short threshold. With swipeThreshold 240 px, releasing at
        // 300 closes and releasing at 200 reopens. From a closed start, the layout reopens only if
        // dragged more than swipeThreshold above secondStageEnd.
        if (isOpen) {
            if (moveY > swipeThreshold) {
                animateToClosed()
            } else {
                animateToOpen()
            }
        } else {
            if (moveY < secondStageEnd - swipeThreshold) {
                animateToOpen()
            } else {
                animateToClosed()
            }
        }
    }

    /**
     * 让视频播放页面完全关闭
     */
    private fun closeLayout() {
        isOpen = false
        isClose = true
        // Clearing this lets a later animateToClosed run again.
        isOpenToClose = false

        setViewHierarchy(false)
        videoPlayer?.postLoadingTask()
        onVideoOpenStatusListener?.onClose()

    }

    /**
     * 让视频播放页面完全打开
     */
    private fun openLayout() {
        isOpen = true
        isClose = false

        setViewHierarchy(true)
        videoPlayer?.onBackPressed()

        onVideoOpenStatusListener?.onOpen()
    }

    /**
     * 进入中间状态
     */
    private fun enterMiddleState() {
        setViewHierarchy(false)
        videoPlayer?.setAlpha(true)
        videoPlayer?.toggleLock()
        onVideoOpenStatusListener?.onMiddle()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val s = "hhh_onInterceptTouchEvent_"+ev.action
        val player = videoPlayer
        // In screen mode 1 the layout never claims the gesture, so touches go to its children.
        if( player != null && player.screenMode == 1){
          return  super.onInterceptTouchEvent(ev)
        }else{
            when(ev.action){
                MotionEvent.ACTION_DOWN -> {
                    // Baseline for both the slop check and the first move delta in onTouchEvent,
                    // so the slop distance counts toward the drag.
                    touchDownRawY = ev.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    if (abs(ev.rawY - touchDownRawY) >= getTouchSlop()) {
                        val s1 = "hhh_onInterceptTouchEvent-----------拦截"+ev.action+"_hash_"+hashCode()
                        return true
                    }
                }
            }

            return  super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        if (!enableScroll) {
            return super.onTouchEvent(ev)
        }

        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                // The delta is measured from the previous event, not from the down position,
                // because touchDownRawY moves forward after each move.
                val dy = ev.rawY - touchDownRawY
                mMoveY += dy
                touchDownRawY = ev.rawY
                applyDragOffset(mMoveY)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
                // mMoveY is not reset on release; the settle animation moves it through
                // applyDragOffset, and the next drag continues from there.
                settleOnRelease(mMoveY)
            }

        }

        return  super.onTouchEvent(ev)
    }


    /**
     * 处理点击事件
     *
     * @param v View
     */
    override fun onClick(v: View?) {

    }

    /**
     * 设置视图层级。
     * 当 showVideo 为 true 时，若支付引导布局可见，则隐藏视频播放器并将支付引导布局置于顶层；
     * 当 showVideo 为 false 时，显示视频播放器并将其置于顶层。
     */
    fun setViewHierarchy(showVideo : Boolean){
        // The player is made visible first, so the true branch hides it only while the pay guide
        // is showing.
        videoPlayer?.setVisibility(View.VISIBLE)

        if(showVideo){
            payGuideView?.takeIf { it.visibility == View.VISIBLE }?.run {
                // 隐藏视频播放器
                videoPlayer?.setVisibility(View.INVISIBLE)
                // 将支付引导布局置于顶层
                bringToFront()
            }

        }else{
            videoPlayer?.setVisibility(View.VISIBLE)
            // 将视频播放器置于视图顶层
            videoPlayer?.bringToFront()
        }
    }

    fun resetState(){

    }

    fun setProcess(process: Boolean) {

    }


    // 根据拖动偏移量更新高度、位移与所处阶段
    private fun applyDragOffset(offset: Float) {
        // Each range also calls openLayout, enterMiddleState or closeLayout. Listeners therefore
        // get onOpen, onMiddle or onClose on every call within a range, not just when the stage
        // changes.
        mMoveY = offset
        val params: ViewGroup.LayoutParams? = layoutParams
        if (offset <= 0) {
            openLayout()
            val s = "onAnimStart_"+mMoveY
            // Clamping to 0 stops upward drags past the open position from building up a negative
            // offset.
            mMoveY = 0f
            translationY = mMoveY
            params?.height = maxHeight
            layoutParams = params
            videoPlayer?.applySlideOffset(0f)
            onVideoAnimListener?.onAnimStart()
        } else if (offset < firstStageEnd) {
            enterMiddleState()
            val s = "onAnimFirst"+mMoveY
            // Example: offset 755 with firstStageEnd 1510 gives aFloat 0.5. With maxHeight 633 px
            // and minHeight 240 px, the height is 0.5 * 393 + 240 = 436.5, truncated to 436.
            val aFloat = offset / firstStageEnd
            translationY = offset
            var height = (1 - aFloat) * (maxHeight - minHeight) + minHeight

            if (height <= minHeight) {
                height = minHeight.toFloat()
            }

            if (height >= maxHeight) {
                height = maxHeight.toFloat()
            }

            params?.height = height.toInt()
            layoutParams = params

            videoPlayer?.applySlideOffset(0f)
            onVideoAnimListener?.onAnimFirst(offset, aFloat)
        } else if (offset < secondStageEnd) {
            enterMiddleState()
            // The second stage spans minHeight - closedHeight pixels, so aFloat runs from 0 to 1
            // across it while the height falls from minHeight to closedHeight. The player gets the
            // same fraction as its slide offset.
            val aFloat = (offset - firstStageEnd) / (minHeight - closedHeight)
            val anInt = ((1 - aFloat) * (minHeight - closedHeight) + closedHeight).toInt()

            params?.height = anInt
            layoutParams = params
            videoPlayer?.applySlideOffset(aFloat)
            onVideoAnimListener?.onAnimSecond(offset, aFloat)
            translationY = offset
            val s = "second_anim_mMoveY"+mMoveY
            val s1 = "second_anim"+aFloat
        } else if (offset >= secondStageEnd) {
            closeLayout()
            params?.height = closedHeight
            layoutParams = params
            translationY = secondStageEnd.toFloat()
            // Clamping here stops further downward drags from building up past the closed
            // position.
            mMoveY = secondStageEnd.toFloat()
            videoPlayer?.applySlideOffset(1f)
            onVideoAnimListener?.onAnimEnd(secondStageEnd.toFloat())
            val s = "third_anim_success_"+translationY
        }
    }

    // 收起到关闭位置，withAnim 为 true 时以动画过渡
    fun animateToClosed(withAnim: Boolean = true) {
        if (withAnim) {
            // Ignores repeated requests while a close animation is already running.
            if (isOpenToClose) return
            isOpenToClose = true
            ValueAnimator.ofFloat(mMoveY, secondStageEnd.toFloat()).apply {
                addUpdateListener { animation -> applyDragOffset(animation.animatedValue as Float) }
                duration = 500L
            }.start()
        } else {
            applyDragOffset(secondStageEnd.toFloat())
        }
    }

    // 展开到完全打开位置，secondif 为 true 时从关闭位置开始
    fun animateToOpen(withAnim: Boolean = true, secondif: Boolean = false) {
        if (withAnim) {
            isOpenToClose = false
            // secondif starts the animation from the closed position whatever mMoveY holds.
            ValueAnimator.ofFloat(if(secondif)secondStageEnd.toFloat() else mMoveY, 0f).apply {
                addUpdateListener { animation -> applyDragOffset(animation.animatedValue as Float) }
                duration = 500L
            }.start()
        } else {
            applyDragOffset(0f)
        }
    }

    /**
     * These pixel sizes are computed once, when the class is first used.
     */
    companion object {
        private val maxHeight = dpToPx(211f)
        private val minHeight  = dpToPx(80f) //第一阶段
        private val closedHeight = dpToPx(60f)//第二阶段
        private val swipeThreshold = dpToPx(80f)
        // 完全展开时的高度
        fun getMaxHeight(): Int = maxHeight
    }
}
