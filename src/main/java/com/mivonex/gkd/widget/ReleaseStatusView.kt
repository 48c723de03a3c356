/*
 * Shows the state of a background release upload as a banner with a thumbnail, title, progress
 * bar, size, speed and a close/retry button. The view registers itself as a MediaCallback listener
 * on the ReleaseUploader singleton in setLifeCycle and removes itself when the owner's lifecycle
 * reaches onDestroy, so setLifeCycle must be called for any callbacks to arrive. Callbacks switch
 * the banner between a normal in-progress look and a failed look, and the uploading flag records
 * which one is showing. onProgress, onPrepared, onRelease and setVideoPage post their work to the
 * view's message queue, while the other callbacks change views directly on the calling thread.
 */
package com.mivonex.gkd.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.StorageUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.manager.NetConnectManager
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.ReleaseEntity
import com.mivonex.gkd.manager.MediaCallback
import com.mivonex.gkd.manager.ReleaseUploader
import com.mivonex.gkd.release.ReleaseActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import java.lang.ref.WeakReference

class ReleaseStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr),DefaultLifecycleObserver,View.OnClickListener, MediaCallback
{
    // Speed text shown whenever the banner is reset to the in-progress look, before any onProgress
    // value arrives.
    private val defaultSpeed = "0k/s"
    // Each lazy lookup resolves on first use, so it only works after init has inflated the layout;
    // the !! throws if the layout lacks the id.
    private val closeText by lazy {
        findViewById<TextView>(R.id.tv_home_release_close)!!
    }
    private val closeIcon by lazy {
        findViewById<View>(R.id.iv_home_release_close)!!
    }
    private val layoutView by lazy {
        findViewById<View>(R.id.ll_home_release_layout)!!
    }
    private val xianView by lazy {
        findViewById<View>(R.id.view_home_release_xian)!!
    }
    private val sizeText by lazy {
        findViewById<TextView>(R.id.tv_home_release_size)!!
    }
    private val progressBar by lazy {
        findViewById<ProgressBar>(R.id.rb_home_release_progress)!!
    }
    private val titleText by lazy {
        findViewById<TextView>(R.id.tv_home_release_title)!!
    }
    private val imageView by lazy {
        findViewById<ImageView>(R.id.iv_home_release_img)!!
    }
    private val speedText by lazy {
        findViewById<TextView>(R.id.tv_home_release_speed)!!
    }
    private val playIcon by lazy {
        findViewById<ImageView>(R.id.iv_home_release_play)!!
    }

    // Read only by setVideoPage to decide whether the banner should reappear off the video page.
    private var layoutVisible = false
    // Last total passed to onRangeChanged, kept so onRelease can print the final size as
    // total/total.
    private var totalBytes = 0L
    // Delayed hide scheduled by onRelease, kept so a newer onRelease or detaching from the window
    // can cancel it.
    private var pendingRunnable: Runnable? = null
    // true while the view shows the failed-upload state
    private var uploading = false
    // Inflation must come first because the click listeners below force the lazy view lookups.
    init {
        View.inflate(context,R.layout.view_release_status,this)
        layoutView.setOnClickListener(this)
        closeText.setOnClickListener(this)
        closeIcon.setOnClickListener(this)
    }

    // Cancelling here stops the success toast and hide from running after the view has left the
    // window.
    override fun onDetachedFromWindow() {
        pendingRunnable?.let { removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    // Lifecycle registration is what lets onDestroy later remove this view from the uploader's
    // listeners.
    fun setLifeCycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
        val lifecycleWeakReference: WeakReference<Lifecycle> = WeakReference(owner.lifecycle)
        ReleaseUploader.getInstance().addListener(this);
    }

    // In the video page both views are hidden regardless of layoutVisible; elsewhere they follow
    // it.
    fun setVideoPage(isVideoPage: Boolean) {
        post {
            if (isVideoPage) {
                layoutView.visibility = GONE
                xianView.visibility = GONE
            } else {
                if (layoutVisible) {
                    layoutView.visibility = VISIBLE
                    xianView.visibility = VISIBLE
                } else {
                    layoutView.visibility = GONE
                    xianView.visibility = GONE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onRangeChanged(end: Long, progress: Long) {
        // Rebuilds the banner from the saved failed release; with nothing saved the call changes
        // nothing.
        val fail = AppPreferences.getReleaseError()
        if (fail == null) {
           return
        }
        speedText.text = defaultSpeed
        speedText.setTextColor(ResourceUtils.getColor(R.color.color_666666))
        sizeText.visibility = VISIBLE
        closeText.setBackgroundResource(R.drawable.back_ffffff_5_frame_cccccc_1)
        closeText.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
        closeText.text = context.getString(R.string.home_cancel_release)
        uploading = false
        // With end = 2048 and progress = 512, 100 * 512 / 2048 gives 25; multiplying first avoids
        // integer division truncating to 0.
        totalBytes = end
        if (end != 0L) {
            val progress = (100 * progress / end).toInt()
            progressBar.progress = progress
        }
        sizeText.text =
            StorageUtils.formatSize(progress) + "/" + StorageUtils.formatSize(end)
        titleText.text = fail.title
        // Type 1 shows fixed sample text and a static icon, type 2 the first image, type 3 a video
        // cover or else the first item, and type 7 picks by the type of its first item.
        when (fail.type) {
            1 -> {
                sizeText.text = "15KB/30KB"
                speedText.text = "15k/s"
                imageView.setImageResource(R.drawable.home_release_2_0icon_home_fabu_text)
            }
            2 -> {
                ImageUtil.loadImageNoCache(
                    imageView,
                    fail.imgList[0].path
                )
            }
            3 -> {
                playIcon.visibility = VISIBLE
                if (!TextUtils.isEmpty(fail.videoCover)) {
                    ImageUtil.loadImageNoCache(
                        imageView,
                        fail.videoCover
                    )
                } else {
                    ImageUtil.loadImageNoCache(
                        imageView,
                        fail.imgList.getOrNull(0)?.path
                    )
                }
            }
            7 -> {
                if (fail.imgList.size > 0) {
                    when (fail.imgList[0].type) {
                        2 -> {
                            ImageUtil.loadImageNoCache(
                                imageView,
                                fail.imgList[0].path
                            )
                        }
                        3 -> {
                            playIcon.visibility = VISIBLE
                            if (!TextUtils.isEmpty(fail.videoCover)) {
                                ImageUtil.loadImageNoCache(
                                    imageView,
                                    fail.videoCover
                                )
                            } else {
                                ImageUtil.loadImageNoCache(
                                    imageView,
                                    fail.imgList.getOrNull(0)?.path
                                )
                            }
                        }
                        else -> {}
                    }
                }
            }
            else -> {}
        }

    }

    // Hides the banner immediately, without posting to the message queue.
    override fun onCompletion() {
        layoutView.visibility = GONE
        xianView.visibility = GONE
    }

    // Switches to the failed look: red tip text, size hidden, and the close button restyled as
    // retry.
    override fun onPrepared() {
        post {
            uploading = true
            ReleaseUploader.getInstance().notifyNetworkChanged(true)
            speedText.text = context.getString(R.string.release_fail_tips)
            speedText.setTextColor(ResourceUtils.getColor(R.color.color_f42c5e))
            sizeText.visibility = GONE
            closeText.setBackgroundResource(R.drawable.frame_fea203_1)
            closeText.setTextColor(ResourceUtils.getColor(R.color.color_fea203))
            closeText.text = context.getString(R.string.release_fail_retry)
        }
    }

    // Restores the same in-progress look that onRangeChanged and a successful retry click apply.
    override fun onTimeChanged(timeMs: Long) {
        uploading = false
        speedText.text = defaultSpeed
        speedText.setTextColor(ResourceUtils.getColor(R.color.color_666666))
        sizeText.visibility = VISIBLE
        closeText.setBackgroundResource(R.drawable.back_ffffff_5_frame_cccccc_1)
        closeText.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
        closeText.text = context.getString(R.string.home_cancel_release)
    }

    // Updates are dropped while the failed look is showing. With bytesWritten = 300 and
    // contentLength = 1200 the bar shows 25, and a speed of 12.7 prints as "12k/s" because toInt
    // truncates.
    @SuppressLint("SetTextI18n")
    override fun onProgress(speed: Float, bytesWritten: Long, contentLength: Long) {
        post {
            if (!uploading) {
                speedText.text = speed.toInt().toString() + "k/s"
                if (contentLength != 0L) {
                    val progress = (bytesWritten * 100 / contentLength).toInt()
                    progressBar.progress = progress
                }
                sizeText.text = StorageUtils.formatSize(bytesWritten) + "/" + StorageUtils.formatSize(contentLength)
            }
        }
    }

    // Fills the bar and shows the total from the last onRangeChanged, then hides the banner and
    // toasts after two seconds.
    @SuppressLint("SetTextI18n")
    override fun onRelease() {
        post {
            progressBar.progress = 100
            val totalSize = StorageUtils.formatSize(totalBytes)
            sizeText.text = "$totalSize/$totalSize"
            // Removing the earlier runnable means repeated calls produce only one toast and one
            // hide.
            pendingRunnable?.let { removeCallbacks(it) }
            pendingRunnable = Runnable {
                ToastUtils.showShort(context.getString(R.string.release_post_success))
                layoutView.visibility = GONE
                xianView.visibility = GONE
            }
            postDelayed(pendingRunnable,2000L)
        }
    }

    // Each of the three clickable views behaves differently depending on whether the failed look
    // is showing.
    override fun onClick(v: View?) {
        when (v?.id) {
            // Only in the failed look, and only with a saved failure, does a tap reopen
            // ReleaseActivity with that failure's type; context must be an Activity or the cast
            // throws.
            R.id.ll_home_release_layout -> {
                if (uploading) {
                    val failed = AppPreferences.getReleaseError()
                    if (failed != null) {
                        ReleaseActivity.launcher.start(
                            context as Activity,
                            arrayListOf(),
                            failed.type,
                            ReleaseEntity(null, null, null, ReleaseEntity.HOME),
                        )
                    }
                }
            }
            // In the failed look the icon resets the uploader; otherwise it calls
            // notifyNetworkChanged(false).
            R.id.iv_home_release_close -> {
                if (uploading) {
                    ReleaseUploader.getInstance().reset()
                } else {
                    ReleaseUploader.getInstance().notifyNetworkChanged(false)
                }
            }
            // In the failed look the text acts as retry, restoring the in-progress look before
            // retryFailedUploads and showing a no-network toast when offline; otherwise it cancels
            // all uploads.
            R.id.tv_home_release_close -> {
                if (uploading) {
                    if (NetConnectManager.instance.networkConnected) {
                        speedText.text = defaultSpeed
                        speedText.setTextColor(ResourceUtils.getColor(R.color.color_666666))
                        sizeText.visibility = VISIBLE
                        closeText.setBackgroundResource(R.drawable.back_ffffff_5_frame_cccccc_1)
                        closeText.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
                        closeText.text = context.getString(R.string.home_cancel_release)
                        ReleaseUploader.getInstance().retryFailedUploads()
                    } else {
                        ToastUtils.showShort(context.getString(R.string.base_no_network))
                    }
                } else {
                    ReleaseUploader.getInstance().cancelAll()
                }
            }
        }
    }

    // Shows or hides the banner directly on the calling thread.
    override fun onToggle(isShow: Boolean) {
        if (isShow) {
            layoutView.visibility = VISIBLE
            xianView.visibility = VISIBLE
        } else {
            layoutView.visibility = GONE
            xianView.visibility = GONE
        }
    }

    // Both media hooks delegate to the shared defaults in MediaCallback.
    override fun onPause2() {
        MediaCallback.MediaCallbackDefaults.onPauseDefault(this)
    }

    override fun onResume2() {
        MediaCallback.MediaCallbackDefaults.onResumeDefault(this)
    }

    // Removing the listener keeps the uploader singleton from holding this view after its owner is
    // destroyed.
    override fun onDestroy(owner: LifecycleOwner) {
        ReleaseUploader.getInstance().removeListener(this);
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }
}
