/*
 * Extends the standard player so its play button can sit either centered or anchored at the
 * bottom, and dims it to 0.3 alpha five seconds after playback starts. updatePlayIconLayout picks
 * the mode. Outside bottom mode it also applies the visibility last requested through
 * updatePlayStatusButton. Starting, toggling or releasing playback schedules or cancels the shared
 * fade runnable, and each progress update is also sent to an optional progress widget that is held
 * weakly.
 */
package com.mivonex.gkd.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.NormalStdPlayer
import com.mivonex.gkd.widget.VideoModelProgress
import java.lang.ref.WeakReference

class JzvdStdTikTok : NormalStdPlayer {
    /**
     * Held weakly so this player does not keep the external widget alive; once the widget is
     * collected it stops getting updates.
     */
    private var videoModelProgressRef: WeakReference<VideoModelProgress> ?= null
    constructor(context: Context): this(context,null)
    constructor(context: Context,attrs: AttributeSet?): this(context,attrs,0)
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr: Int): super(context,attrs,defStyleAttr)

    var videoModelBottomMartin : Int = dpToPx(30f)
    private var isBottomMode: Boolean = false
    /**
     * Last visibility the base class asked for. It is held back while centered mode keeps the
     * button GONE, and updatePlayIconLayout(false) applies it.
     */
    private var pendingVisibility: Int = View.GONE
    override fun updatePlayStatusButton(visibility: Int) {
        pendingVisibility = visibility
        // Bottom mode always shows the button and centered mode always hides it here, whatever
        // visibility was requested.
        if (isBottomMode) {
            super.updatePlayStatusButton(View.VISIBLE)
        } else {
            super.updatePlayStatusButton(View.GONE)
        }
    }

    override fun initViews() {
        super.initViews()
        hideBottomProgress()
        load_picture_layout?.setUiFailStyle(6)

        load_picture_layout?.setLoadingToastTextStatus(View.GONE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        removeCallbacks(hideIconRunnable)
    }

    fun setVideoModelProgress(progress: VideoModelProgress?) {
        videoModelProgressRef = WeakReference(progress)
    }


    override fun onPlayStarted() {
        super.onPlayStarted()
        // 5 秒后调暗播放按钮
        postDelayed(hideIconRunnable, 5000)
    }

    /**
     * Cancels a pending fade and restores full opacity before the base release, so the next
     * playback starts with a fully visible button.
     */
    override fun releaseResources() {
        removeCallbacks(hideIconRunnable)
        playStatusButton.alpha = 1f
        super.releaseResources()
    }


    /**
     * Every toggle resets the fade: the pending dim is cancelled and the callback learns alpha is
     * 1 before the base toggle runs.
     */
    override fun togglePlayback() {
        // 恢复透明度
        removeCallbacks(hideIconRunnable)
        playStatusButton.alpha = 1f
        playerCallback?.onPlayIconAlphaChanged(1f)
        super.togglePlayback()
    }

    /**
     * Bottom mode anchors the button at bottom center with videoModelBottomMartin and shows it at
     * the given alpha. Centered mode restores full alpha and pendingVisibility.
     */
    fun updatePlayIconLayout(isModelPlay:Boolean, alpha: Float) {
        isBottomMode = isModelPlay
        if (isModelPlay) {
            // The cast requires the button's parent to be a FrameLayout and throws otherwise.
            val params = playStatusButton.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            params.bottomMargin = videoModelBottomMartin
            playStatusButton.layoutParams = params
            playStatusButton.visibility = View.VISIBLE
            playStatusButton.alpha = alpha
        } else {
            val params = playStatusButton.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.CENTER
            params.bottomMargin = 0
            playStatusButton.layoutParams = params
            playStatusButton.alpha = 1f
            playStatusButton.visibility = pendingVisibility
        }
    }

    /**
     * Dims the button rather than hiding it, and reports the new alpha to playerCallback.
     */
    private val hideIconRunnable = Runnable {
        playStatusButton?.let {
            it.alpha = 0.3f
            playerCallback?.onPlayIconAlphaChanged(0.3f)
        }
    }


    override fun updateProgress(
        currentTime: String,
        totalTime: String,
        progress: Int
    ) {
        super.updateProgress(currentTime, totalTime, progress)
        videoModelProgressRef?.get()?.updateProgress(currentTime, totalTime, progress)

    }
}
