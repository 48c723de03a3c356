/*
 * Reveals a menu to the right of a content panel by scrolling horizontally, as a scroll view whose
 * child LinearLayout holds the content first and the menu second. The content is forced to screen
 * width, so the menu starts off-screen. Scroll position divided by menu width gives a progress
 * from 0 to 1. That progress shrinks the content toward its right edge, fades in the menu and is
 * reported to an optional listener. Touch handling intercepts horizontal drags and snaps open or
 * closed on release. A tap inside the content region closes an open drawer. isOpen and openState
 * track the drawer state and are updated from several of these paths.
 */
package com.mivonex.gkd.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.example.baselibrary.utils.LogUtils
import com.quatanix.basic.utils.ScreenKt.getScreenWidth
import kotlin.math.abs

class RightDrawerLayout : HorizontalScrollView {
    private var screenWidth = 0//屏幕的宽度

    private var contentHeight = 0//内容的高度

    private var menuWidth = 0//菜单的宽度
    private var isOpen = false
    private var downX = 0// 手指按下的X坐标
    private var downY = 0// 手指按下的Y坐标

    private var touchSlop = 0


    //列表内容
    private var contentView: ViewGroup? = null
    private var menuView: ViewGroup? = null

    /**
     * Changed only by a finger release in onTouchEvent and by close, not by applyProgress.
     */
    private var openState = -1//-1：close状态，1：open状态

    private var curtainsListener: CurtainsListener? = null


    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        LogUtils.logError("vvvv", "onTouchEvent_" + e.action)
        when (e.action) {
            MotionEvent.ACTION_UP -> {
                //滑动的距离
                val scorllDistanceX = scrollX
                // Release snaps to the nearer end. With menuWidth 300, the threshold is 150, so
                // scrollX 151 opens and 150 closes.
                if (scorllDistanceX > menuWidth / 2) {
                    smoothScrollTo(menuWidth, 0)
                    isOpen = true
                    openState = 1
                } else {
                    smoothScrollTo(0, 0)
                    isOpen = false
                    openState = -1
                }
                LogUtils.logError("vvvv", "onTouchEvent_1")
                return true
            }
            else -> return super.onTouchEvent(e)
        }

    }

    private var touchDownPoint: Point? = null
    private var touchInContent = false
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_UP -> {
                val downPoint = touchDownPoint ?: return super.dispatchTouchEvent(e)
                if (!touchInContent) {
                    return super.dispatchTouchEvent(e)
                }
                // A tap is a release within touchSlop of the down point on both axes, in screen
                // coordinates.
                if (abs(downPoint.x - e.rawX) < touchSlop
                    && abs(downPoint.y - e.rawY) < touchSlop
                ) {
                    resetIfOpen()
                    touchDownPoint = null
                    touchInContent = false
                    return if (isOpen) {
                        isOpen = false
                        super.dispatchTouchEvent(e)
                    } else {
                        super.dispatchTouchEvent(e)
                    }
                }
                touchDownPoint = null
                touchInContent = false
            }
        }
        return super.dispatchTouchEvent(e)
    }

    fun resetIfOpen() {
        // Both flags must agree that the drawer is open before it closes.
        if (isOpen && openState != -1) {
            close()
        }
    }

    /**
     * 关闭效果
     */
    fun close() {
        smoothScrollTo(0, 0)
        openState = -1
    }

    /**
     * The child layout must be a LinearLayout with at least two ViewGroup children, or the casts
     * below fail.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // viewGroup 容器
        val viewGroup = getChildAt(0) as LinearLayout
        // 内容列表
        contentView = viewGroup.getChildAt(0) as ViewGroup
        // 菜单列表
        menuView = viewGroup.getChildAt(1) as ViewGroup

        val configuration = ViewConfiguration.get(context)
        //最小滑动距离
        touchSlop = configuration.scaledTouchSlop

    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        LogUtils.logError("vvvv", "onInterceptTouchEvent_" + e.action)
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录手指按下的位置
                downX = e.x.toInt()
                downY = e.y.toInt()
                val rawX = e.rawX.toInt()
                val rawY = e.rawY.toInt()
                // The Point is reused across gestures rather than reallocated on each down event.
                if (touchDownPoint == null) {
                    touchDownPoint = Point(rawX, rawY)
                } else {
                    touchDownPoint!!.set(rawX, rawY)
                }
                val contentLocation = IntArray(2)
                contentView!!.getLocationOnScreen(contentLocation)
                // The hit region starts at the content's screen position and covers 75% of screen
                // width and content height. With screenWidth 1080, it is 810 px wide.
                val rect = Rect(
                    contentLocation[0],
                    contentLocation[1],
                    (0.75f * screenWidth).toInt() + contentLocation[0],
                    (0.75f * contentHeight).toInt() + contentLocation[1]
                )
                touchInContent = rect.contains(rawX, rawY)
            }
            MotionEvent.ACTION_MOVE -> {
                // 计算手指移动的距离
                val moveX = e.x - downX
                val moveY = e.y - downY
                //判断是水平滑动还是垂直滑动
                if ((abs(moveX) > touchSlop || abs(moveY) > touchSlop) && abs(moveX) > abs(moveY)) {
                    LogUtils.logError("vvvv", "MotionEvent.ACTION_MOVE_2")
                    return true

                }
            }
        }
        // 父类仍需处理事件以更新内部状态，但此处不拦截
        super.onInterceptTouchEvent(e)
        return false
    }


    /**
     * 测量
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 菜单的宽度
        menuWidth = menuView!!.measuredWidth
        // menuWidth and contentHeight are read before super.onMeasure, so they hold the previous
        // pass's sizes and are 0 on the first pass.
        screenWidth = getScreenWidth()
        // 内容的ViewGroup宽度就用屏幕的宽度
        contentView!!.layoutParams.width = screenWidth
        contentHeight = contentView!!.measuredHeight
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // changed：View 大小或者位置发生变化
        if (changed) {
            // 调动滑动到x=0 y=0的位置
            scrollTo(0, 0)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // 1、计算出来滚动的比例
        val scrollProgress = l * 1f / menuWidth
        applyProgress(scrollProgress)
    }

    private fun applyProgress(progress: Float) {
        var scrollProgress = progress
        if (scrollProgress < 0) {
            scrollProgress = 0f
        }
        if (scrollProgress > 1) {
            scrollProgress = 1f
        }
        // 2、根据滚动比例计算缩放比例
        val contentScale = 1 - 0.25f * scrollProgress
        val menuScale = 1 + 0f * scrollProgress

        // 3、应用效果 菜单的缩放
        menuView!!.scaleX = menuScale
        menuView!!.scaleY = menuScale
        menuView!!.alpha = scrollProgress

        // 内容的缩放 右缩放
        contentView!!.pivotX = screenWidth.toFloat()
        // 以内容高度的一半为纵向中心
        contentView!!.pivotY = contentView!!.height.toFloat() / 2f
        contentView!!.scaleX = contentScale
        contentView!!.scaleY = contentScale

        // isOpen is updated here only while a listener is set. onSettled fires only at exactly 0
        // or 1.
        if (curtainsListener != null) {
            curtainsListener!!.onProgress(scrollProgress)
            if (scrollProgress == 1f) {
                isOpen = true
                curtainsListener!!.onSettled(scrollProgress)
            } else if (scrollProgress == 0f) {
                isOpen = false
                curtainsListener!!.onSettled(scrollProgress)
            }
        }
    }

    fun setCurtainsListener(listener: CurtainsListener?) {
        curtainsListener = listener
    }


    /**
     * onProgress receives the clamped progress on every scroll change. onSettled receives 0 or 1.
     */
    interface CurtainsListener {
        fun onProgress(progress: Float)
        fun onSettled(settle: Float)
    }
}
