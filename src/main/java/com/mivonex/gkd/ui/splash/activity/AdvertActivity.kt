/*
 * Shows a splash advert read from the AdvertBean in the "data" extra, as an image for types 1 and
 * 2 or a looping video for type 3. countdownRunnable, posted on handler, ticks once a second and
 * calls goNext when it runs out. Tapping tv_time also calls goNext, which leads to the welcome
 * guide on first launch and to MainActivity otherwise. Tapping the image, or the player's iv_img,
 * opens the advert link in WebviewActivity when the link is non-empty. Leaving by any of these
 * paths clears the handler, and finish clears it too, so no tick runs afterwards.
 */
package com.mivonex.gkd.ui.splash.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.jzvd.PlayerEventListener
import cn.jzvd.view.StandardPlayerView
import com.gyf.immersionbar.ImmersionBar
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.user.AdvertBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.ui.webview.WebviewActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.video.JzvdStdAdvert

class AdvertActivity : ToolbarActivity<AccountPresenter?>(), View.OnClickListener,
    PlayerEventListener {
    private var advert: AdvertBean? = null
    private val handler: Handler = Handler()
    /**
     * Trace: the ticks at 0 to 4 s show 5, 4, 3, 2 and 1. At 5 s the count is 0, so goNext runs
     * and nothing is reposted.
     */
    private var countdownSeconds = 5
    private val countdownRunnable: Runnable = object : Runnable {
        override fun run() {
            if (countdownSeconds > 0) {
                val tvTime = findViewById<TextView>(R.id.tv_time)
                tvTime.text = getString(R.string.gkd_seconds_later_close, countdownSeconds)
                handler.postDelayed(this, 1000)
            } else {
                goNext()
            }
            // The decrement runs in both branches, so the count ends at -1 after goNext. No
            // further tick is scheduled by then.
            countdownSeconds--
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_advert
    }

    override fun setStatus() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    override fun initialize() {
        setSwipeBackEnable(false)
        val ivImage = findViewById<ImageView>(R.id.iv_image)
        ivImage.setOnClickListener(this)
        // The non-null cast throws if the extra is missing, so the activity must be started
        // through launch.
        advert = intent.getSerializableExtra("data") as AdvertBean
        val type = advert!!.type
        // 类型 1、2 显示图片，3 播放视频
        if (type != null && type == 1 || type != null && type == 2) {
            // Types 1 and 2 load content as an image. A type that is neither 1, 2 nor 3 leaves
            // both views as the layout defines them.
            findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.advert_video_layout).visibility = View.GONE
            ImageUtil.loadImageDataCache(findViewById<ImageView>(R.id.iv_image), advert?.content)
        } else if (type == 3) {
            findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            findViewById<LinearLayout>(R.id.advert_video_layout).visibility = View.VISIBLE
            findViewById<JzvdStdAdvert>(R.id.video_player_view).setVideoScaleType(1);
            findViewById<JzvdStdAdvert>(R.id.video_player_view).setPlayerCallback(this);
            // Looping keeps the video playing until the countdown or a tap ends the screen.
            findViewById<JzvdStdAdvert>(R.id.video_player_view).setLoop(true)
            findViewById<JzvdStdAdvert>(R.id.video_player_view).setUp(advert?.content)
            findViewById<JzvdStdAdvert>(R.id.video_player_view).setLifecycleOwner(this)
            findViewById<JzvdStdAdvert>(R.id.video_player_view).startPlaying()
        }
        findViewById<TextView>(R.id.tv_time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                goNext()
            }
        })
        // A zero delay queues the first tick on the message loop, so it runs just after initialize
        // returns and shows 5.
        handler.postDelayed(countdownRunnable, 0)
    }

    override fun onClick(v: View?) {
        if (v == null || !isNoMoreClick(v)) {
            return
        }
        if (v.id == R.id.iv_image) {
            refreshUserSession()
        }
    }

    /**
     * Returns early on a null or empty link, which leaves the countdown running. Otherwise it
     * stops the countdown and the video before leaving for WebviewActivity, so no tick calls
     * goNext after the link opens.
     */
    private fun refreshUserSession() {
        val link = advert?.link
        if (link.isNullOrEmpty()) {
            return
        }
        cancelCountdown()
        val videoPlayerView = findViewById<JzvdStdAdvert>(R.id.video_player_view);
        if (videoPlayerView != null) {
            videoPlayerView.resetPlayer();
        }
        WebviewActivity.start(this, link, 2)
        finish()
    }

    private fun goNext() {
        cancelCountdown()
        // The flag is cleared before the guide opens, so later launches go straight to
        // MainActivity.
        if (AppPreferences.isFirstLaunch) {
            AppPreferences.isFirstLaunch = false
            openWelcomeGuide()
        } else {
            MainActivity.start(this)
            finish()
        }
        val videoPlayerView = findViewById<JzvdStdAdvert>(R.id.video_player_view);
        if (videoPlayerView != null) {
            videoPlayerView.resetPlayer();
        }
    }

    private fun openWelcomeGuide() {
        WelcomeGuideActivity.launcher.start(this)
        finish()
    }

    override fun onBackPressed() {
        // 不让用户点击返回键返回到启动页
    }

    /**
     * Cancelling here covers every exit path, including those that call finish directly.
     */
    override fun finish() {
        super.finish()
        cancelCountdown()
    }

    private fun cancelCountdown() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A tap on the player's iv_img follows the advert link just as a tap on the image does. Every
     * id returns true.
     */
    override fun onViewClick(player: StandardPlayerView?, id: Int): Boolean {
        if (id == R.id.iv_img) {
            refreshUserSession()
        }
        return true
    }

    override fun onBeforePlay(player: StandardPlayerView?) {

    }

    override fun onPermissionRequired(player: StandardPlayerView?) {
    }

    companion object {
        /**
         * The bean is stored under "data", which initialize reads back with getSerializableExtra.
         */
        fun launch(context: Context, advertBean: AdvertBean) {
            val intent = Intent(context, AdvertActivity::class.java)
            intent.putExtra("data", advertBean)
            context.startActivity(intent)
        }
    }
}
