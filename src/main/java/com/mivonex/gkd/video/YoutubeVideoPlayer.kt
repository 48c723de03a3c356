/*
 * Video player view with an expanded "open" state and a collapsed "closed" mini-player state.
 * postLoadingTask collapses it: it flips the two flags, switches to the orange progress drawable
 * and fades the overlays, and onBackPressed reverses each of these steps. While closed, touches
 * are refused and clicks are routed by hand: the play-state icon toggles playback, the left icon
 * is passed to playerCallback, and any other click asks a parent YoutubeVideoLayout to animate
 * open. applySlideOffset resizes player_layout and fades the mini-player icons during a drag. The
 * playback callbacks swap the play-state icon and keep the completion overlay hidden while closed.
 */
package com.mivonex.gkd.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.quatanix.basic.utils.ScreenKt.getScreenWidth
import com.mivonex.gkd.NormalStdPlayer
import com.mivonex.gkd.R

@SuppressLint("ClickableViewAccessibility")
class YoutubeVideoPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NormalStdPlayer(context, attrs, defStyleAttr) {

    private lateinit var player_layout: ViewGroup
    private var left_icon: ImageView? = null
    private var video_play_state: ImageView? = null
    private var bottom_video_title: TextView? = null
    private var bottom_video_content: TextView? = null

    private var title_back: ImageView? = null

    private var playCompleted = false

    /**
     * postLoadingTask and onBackPressed always set these two flags as opposites. setOpen and
     * setClose change each one alone, so both can be true or both false at once.
     */
    private var isOpen = true
    private var isClose = false

    fun onBackPressed() {
        isOpen = true
        isClose = false
        bottomProgressBar.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.progressbar_bg_ffffff, null)
        setAlpha(false)
    }

    /**
     * Returns isOpen: it starts true, becomes false after postLoadingTask and true again after
     * onBackPressed.
     */
    fun cancelLoadingTask(): Boolean {
        return isOpen
    }

    fun postLoadingTask() {
        isOpen = false
        isClose = true
        bottomProgressBar.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.progressbar_bg_fea203, null)
        setAlpha(true)
    }

    override fun showLoading() {
        super.showLoading()
        video_play_state?.setImageResource(R.drawable.homepage_recommend_2_0icon_home_xuanfu_stop)
    }

    /**
     * bottomLayout goes INVISIBLE, so it keeps its space. The thin progress bar is shown only
     * while loadingHidden is false.
     */
    fun toggleLock() {
        bottomProgressBar.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.progressbar_bg_fea203, null)
        bottomLayout.visibility = View.INVISIBLE
        if (!loadingHidden) {
            bottomProgressBar.visibility = View.VISIBLE
        }
    }

    override fun onPlayCompleted() {
        super.onPlayCompleted()
        // playCompleted must be set before updatePlayCompleteView, which reads it; while closed
        // this makes play_complete GONE.
        playCompleted = true
        updatePlayCompleteView(isClose)
        video_play_state?.setImageResource(R.drawable.homepage_recommend_2_0icon_home_xuanfu_replay)
        // The parent is told about isOpen only when the pay guide is actually visible, unlike
        // handlePlayToggle, which needs only a non-null payGuideView.
        if (payGuideView != null && payGuideView!!.visibility == View.VISIBLE&&parent is YoutubeVideoLayout) {
            (parent as YoutubeVideoLayout).setViewHierarchy(isOpen)
        }

    }

    override fun onPlayError(errorInfo: String?) {
        super.onPlayError(errorInfo)
        video_play_state?.setImageResource(R.drawable.homepage_recommend_2_0icon_home_xuanfu_play)
    }

    override fun onPlayPrepared() {
        super.onPlayPrepared()
        video_play_state?.setImageResource(R.drawable.homepage_recommend_2_0icon_home_xuanfu_play)
    }

    override fun onPlayStarted() {
        super.onPlayStarted()
        playCompleted = false
        updatePlayCompleteView(isClose)
        video_play_state?.setImageResource(R.drawable.homepage_recommend_2_0icon_home_xuanfu_stop)
    }

    override fun resetPlayer() {
        super.resetPlayer()
        playCompleted = false
        updatePlayCompleteView(isClose)
    }

    /**
     * Does nothing until playCompleted is true, so before completion play_complete keeps whatever
     * visibility the base class gave it.
     */
    private fun updatePlayCompleteView(hideAll: Boolean) {
        if (playCompleted) {
            //隐藏全部视图后，再恢复播放完成视图
            play_complete?.visibility = if (hideAll) View.GONE else View.VISIBLE
        }
    }

    override fun toggleFullscreen() {
        super.toggleFullscreen()
        // Assigning layoutParams back, not only mutating them, makes the view lay out again. Both
        // this view and player_layout are forced to fill the parent after super runs.
        layoutParams = layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        player_layout.layoutParams = player_layout.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun enterFullscreen() {
        super.enterFullscreen()
        title_back?.visibility = View.VISIBLE
        setVideoScaleType(2)
    }

    override fun exitFullscreen() {
        super.exitFullscreen()
        title_back?.visibility = View.GONE
        // Only the width of this view is reset, and its height stays as it was. player_layout is
        // restored to full size, which undoes any width shrunk by applySlideOffset.
        layoutParams = layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        player_layout.layoutParams = player_layout.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        setVideoScaleType(3)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_video_small
    }

    override fun initViews() {
        super.initViews()
        // player_layout is lateinit and fetched with !!, so the layout must contain player_layout.
        // toggleFullscreen, exitFullscreen and applySlideOffset fail if they run before initViews.
        player_layout = findViewById(R.id.player_layout)!!
        left_icon = findViewById(R.id.left_icon)
        video_play_state = findViewById(R.id.video_play_state)
        bottom_video_title = findViewById(R.id.bottom_video_title)
        bottom_video_content = findViewById(R.id.bottom_video_content)
        title_back = findViewById<ImageView>(R.id.title_back)?.apply {
            setOnClickListener(this@YoutubeVideoPlayer)
        }
        left_icon?.setOnClickListener(this)
        video_play_state?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        view?.let {
            // title_back exits fullscreen whatever the state. When closed, the same click then
            // falls to the else branch below and also asks the parent to open.
            if (it.id == R.id.title_back) {
                exitFullscreen()
            }
        }
        // The else branch also catches a null view and any other id. When open, every click,
        // including title_back after exitFullscreen, goes to the base handler.
        if (isClose) {
            when (view?.id) {
                R.id.video_play_state -> {
                    handlePlayToggle()
                }
                R.id.left_icon -> {
                    if (isClose) {
                        playerCallback?.onViewClick(this, R.id.left_icon)
                    }
                }
                else -> {
                    if (parent is YoutubeVideoLayout) {
                        (parent as YoutubeVideoLayout).animateToOpen()
                    }
                }
            }
        } else {
            super.onClick(view)
        }
    }

    fun setClose(close: Boolean) {
        isClose = close
    }

    fun setOpen(open: Boolean) {
        isOpen = open
    }

    override fun handlePlayToggle() {
        super.handlePlayToggle()
        // The parent's hierarchy is refreshed with isOpen after every toggle while a pay guide
        // view exists.
        if (payGuideView != null && parent is YoutubeVideoLayout) {
            (parent as YoutubeVideoLayout).setViewHierarchy(isOpen)
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false while not open means the base player's touch handling is skipped
        // entirely.
        return if (isOpen) {
            super.onTouch(v, event)
        } else {
            false
        }
    }


    fun setBottomTitle(topic: String?) {
        bottom_video_title?.text = topic
    }

    fun setBottomContent(content: String?) {
        bottom_video_content?.text = content
    }

    // Shrinks the player towards 107dp and fades the mini-player icons in as the offset grows
    fun applySlideOffset(slideOffset: Float) {
        val maxWidthDp = getScreenWidth()
        val minWidthDp = dpToPx(107f).toInt()
        // Width is interpolated linearly. With a 1080 px screen and a density of 3, the minimum is
        // 321 px: an offset of 0 gives 1080, 1 gives 321 and 0.5 gives 700 after truncation.
        // slideOffset is not clamped here.
        val newWidth = (maxWidthDp - minWidthDp) * (1 - slideOffset) + minWidthDp
        val finalLayoutParams = player_layout.layoutParams
        finalLayoutParams.width = (newWidth.toInt())
        player_layout.layoutParams = finalLayoutParams
        val minOffset = (dpToPx(375f) - dpToPx(107f)).toFloat()
        val left_icon_maxOffset = (dpToPx(375f) - dpToPx(344f)).toFloat()
        val left_icon_minOffset = (dpToPx(375f) - dpToPx(325f)).toFloat()
        // The dp values cancel out, so the fade does not depend on density: (slideOffset − 31/268)
        // / (50/268) rises from 0 at about 0.116 to 1 at about 0.302. Outside that range it is
        // clamped below.
        var left_icon_offset =
            (slideOffset - left_icon_maxOffset / minOffset) / (left_icon_minOffset / minOffset)
        if (left_icon_offset < 0) {
            left_icon_offset = 0f
        }
        if (left_icon_offset > 1) {
            left_icon_offset = 1f
        }
        // The icon moves left by up to 4 dp and fades in at the same rate.
        left_icon?.translationX = -dpToPx(4f) * (left_icon_offset)// 4
        // dp
        left_icon?.alpha = left_icon_offset
        val video_play_state_maxOffset = (dpToPx(375f) - dpToPx(309f)).toFloat()
        val video_play_state_minOffset = (dpToPx(375f) - dpToPx(290f)).toFloat()
        // Same formula with 66/268 and 85/268: it starts near 0.246 and reaches 1 near 0.563, so
        // this icon appears after the left icon.
        var video_play_state_offset =
            ((slideOffset - video_play_state_maxOffset / minOffset) / (video_play_state_minOffset / minOffset)).coerceIn(0f, 1f)

        video_play_state?.translationX = -dpToPx(4f) * (video_play_state_offset)// 4
        // dp
        video_play_state?.alpha = video_play_state_offset

    }

    /**
     * Alpha 0 keeps the overlays laid out but invisible. Only the hiding path sets bottomLayout
     * to GONE.
     */
    fun setAlpha(isAdd: Boolean) {
        // Callers set isClose to the same value first, so passing isAdd to updatePlayCompleteView
        // matches the closed state. The false branch restores alpha only and does not make
        // bottomLayout visible again.
        if (isAdd) {
            play_complete?.alpha = 0f
            play_error_layout?.alpha = 0f
            loadingLayout?.alpha = 0f
            tv_loading_speed?.alpha = 0f
            load_picture_layout?.alpha = 0f
            player_no_wifi?.alpha = 0f
            playStatusButton?.alpha = 0f
            bottomLayout?.visibility = View.GONE
            updatePlayCompleteView(isAdd)
        } else {
            play_complete?.alpha = 1f
            play_error_layout?.alpha = 1f
            loadingLayout?.alpha = 1f
            tv_loading_speed?.alpha = 1f
            load_picture_layout?.alpha = 1f
            player_no_wifi?.alpha = 1f
            playStatusButton?.alpha = 1f
            updatePlayCompleteView(isAdd)
        }
    }
}
