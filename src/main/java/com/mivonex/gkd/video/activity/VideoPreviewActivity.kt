/*
 * Plays one video full screen from a path passed in the intent, and previewType picks the setup: 2
 * plays a preview through the download manager's cache, 1 uses plain setUp with caching on but no
 * cache object, and any other value plays a preview with caching off. When a nonzero post id is
 * passed, PermissionViewModel is asked whether the post may be viewed, and a toast shows the free
 * views left when it may not. A deduction response without privilege toasts and closes the screen
 * three seconds later. For type 2, playback reported as coming from cache records a browse for the
 * post, and onDestroy resets the player and drops any pending close.
 */
package com.mivonex.gkd.video.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.jzvd.PlayerEventListener
import cn.jzvd.view.StandardPlayerView
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.download.VideoDownloadManager
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.presenter.HomePresenter
import kotlinx.android.synthetic.main.activity_video_preview.*

class VideoPreviewActivity : ToolbarActivity<HomePresenter>(), PlayerEventListener {

    private var previewType = 0 //预览类型
    // Holds 0 when no id was passed, because initialize reads it with a default of 0; both 0 and
    // null skip the permission calls.
    private var downloadPostKey: Long? = null //预览视频id

    companion object Launcher {
        /**
         * @param context    上下文
         * @param pathKey    预览视频数据
         * @param previewType 预览类型
         * @param downloadPostKey 视频帖子ID
         */
        fun launch(context: Context, pathKey: String, previewType: Int = 0, downloadPostKey: Long? = null) {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra("data", pathKey)
            intent.putExtra("video_preview_type", previewType)
            intent.putExtra("download_Post_key", downloadPostKey)
            context.startActivity(intent)
        }
    }

    fun click(view: View?) {
        // Only the back button is handled, and every other view, or a null one, does nothing.
        when (view?.id) {
            R.id.preview_iv_back -> finish()
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_preview
    }

    // Created only when a delayed close is scheduled, and kept so onDestroy can cancel it.
    private var finishHandler: Handler? = null

    override fun initialize() {
        //设置不安装滑动返回
        setSwipeBackEnable(false)

        val videoData = intent.getStringExtra("data")
        previewType = intent.getIntExtra("video_preview_type", 0)
        downloadPostKey = intent.getLongExtra("download_Post_key", 0)
        video_player_view.setEnableDragProgress(true)
        video_player_view.setVideoScaleType(2)
        // Routes player events to the PlayerEventListener methods below.
        video_player_view.setPlayerCallback(this)
        video_player_view.setLifecycleOwner(this)
        if (previewType == 2) {
            video_player_view.setUpWithPreview(videoData)
            video_player_view.setCacheConfig(true, VideoDownloadManager.instance.cache)
        } else if (previewType == 1) {
            video_player_view.setUp(videoData)
            video_player_view.setCacheConfig(true, null)
        } else {
            video_player_view.setUpWithPreview(videoData)
            video_player_view.setCacheConfig(false, null)
        }
        video_player_view.startPlaying()

        val layoutParams = findViewById<ImageView>(R.id.preview_iv_back).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = getStatusBarHeight()
        findViewById<ImageView>(R.id.preview_iv_back).layoutParams = layoutParams

        //查询视频权限
        if (downloadPostKey != null && downloadPostKey != 0L) {
            // The non-null assertion holds because of the check just above.
            permissionViewModel.checkVideoPostCanView(downloadPostKey!!)
        }
    }

    // Lazy, so the observers are attached on first access in initialize, before the permission
    // check is sent.
    private val permissionViewModel by lazy {
        createViewModel(PermissionViewModel::class.java).apply {
            viewPermissionLiveData.observe(this@VideoPreviewActivity) { response ->
                if (response.isSuccess) {
                    response.data?.let { permission ->
                        if (!permission.isViewed) {
                            ToastUtils.showLong(getString(R.string.gkd_free_count_limited, permission.leftTimes))
                        }
                    }
                }
            }

            deductViewLiveData.observe(this@VideoPreviewActivity) { response ->
                if (response.isSuccess && response.data != null) {
                    // A null privilege counts as no permission, because only an explicit true
                    // passes.
                    if (true != response.data?.privilege) {
                        ToastUtils.showLong(getString(R.string.gkd_has_not_permission))
                        // A main-looper handler waits 3000 ms so the toast can be read before the
                        // screen closes.
                        finishHandler = Handler(Looper.getMainLooper())
                        finishHandler?.postDelayed({
                            finish()
                        }, 3000L)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        video_player_view.resetPlayer()
        // Passing null removes every pending message, so finish is not called after destroy.
        finishHandler?.removeCallbacksAndMessages(null)
        finishHandler = null
        super.onDestroy()
    }

    override fun onBeforePlay(player: StandardPlayerView?) {
    }

    override fun onPlayStateChanged(player: StandardPlayerView?, fromCache: Boolean) {
        // A browse is recorded only for type 2 playback served from cache, and only with a nonzero
        // post id.
        if (fromCache && previewType == 2) {
            //记录浏览
            downloadPostKey?.let {
                if (it != 0L) {
                    permissionViewModel.addVideoBrowserRecord(it)
                }
            }
        }
    }

    override fun onViewClick(player: StandardPlayerView?, progress: Int): Boolean {
        // Returns false for every click.
        return false
    }

    override fun onPermissionRequired(player: StandardPlayerView?) {
    }

}
