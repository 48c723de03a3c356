/*
 * Shows one post full screen in a VideoContentFragment, taking the post from the launching intent
 * and fetching it again through PostContentViewModel whenever login state changes. A
 * HomeVideoPageChangeEvent announces the post: onResume posts it only while hasReportedPage is
 * unset, and each successful reload posts it again 200 ms later if the activity is still resumed.
 * EventBus handlers keep the cached post's favourite and dig/bury flags and counts in step with
 * changes made elsewhere; registration in initialize is paired with unregistration in onDestroy.
 * The back key first leaves video control mode, shared through VideoMenuOpenViewModel, before
 * closing.
 */
package com.mivonex.gkd.video.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.base.BasePresenter
import com.gyf.immersionbar.ImmersionBar
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.event.BottomVideoBean
import com.mivonex.gkd.event.HomeVideoPageChangeEvent
import com.mivonex.gkd.event.PostFavoriteChangeEvent
import com.mivonex.gkd.event.PostZanCaiChangeEvent
import com.mivonex.gkd.postcontent.PostContentViewModel
import com.mivonex.gkd.video.VideoMenuOpenViewModel
import com.mivonex.gkd.video.fragment.VideoContentFragment
import kotlinx.android.synthetic.main.activity_small_video.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @description: 单独页面展示Fragment
 */
class SmallVideoActivity : RefreshActivityV2<BasePresenter>() {

    /**
     * Null when the intent carries no post of the expected type; then no fragment is shown and
     * onLoginChanged does nothing.
     */
    private var currentPost: RecommendBean.ListBean? = null //当前页面展示的post

    /**
     * Set once the page-change event has gone out, so onResume does not post it again.
     */
    private var hasReportedPage = false

    /**
     * Lazy, so the observer is attached on first use in onLoginChanged; a successful response with
     * data replaces currentPost and rebuilds the fragment.
     */
    private val postContentViewModel: PostContentViewModel by lazy {
        createViewModel(PostContentViewModel::class.java).apply {
            postDetailLiveData.observe(this@SmallVideoActivity) { response ->
                if (response.isSuccess && response.data != null) {
                    currentPost = response.data
                    showVideoFragment()
                    // The delay lets the new fragment settle; if the activity is no longer
                    // resumed, nothing is posted, and onResume reports later while hasReportedPage
                    // is still false.
                    lifecycleScope.launch {
                        delay(200)
                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                            hasReportedPage = true
                            EventBus.getDefault().post(HomeVideoPageChangeEvent(currentPost))
                        }
                    }
                }
            }
        }
    }

    /**
     * Obtained from this activity's ViewModelProvider, so it is scoped to the activity and any
     * fragment that asks the activity for it gets the same instance.
     */
    private val videoMenuOpenViewModel: VideoMenuOpenViewModel by lazy {
        ViewModelProvider(this).get(VideoMenuOpenViewModel::class.java)
    }

    companion object Launcher {
        /**
         * A null context returns silently; the post goes in under the key that initialize reads
         * back with getSerializableExtra.
         */
        fun start(context: Context?, postBean: RecommendBean.ListBean) {
            if (context == null) {
                return
            }
            val intent = Intent(context, SmallVideoActivity::class.java)
            intent.putExtra("post_video_key", postBean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_small_video
    }

    override fun initialize() {
        EventBus.getDefault().register(this)
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false)
            .navigationBarColor(R.color.color_ffffff).init()
        // The video control container is shown only while isVideoModel is true.
        videoMenuOpenViewModel.bottomVideoControlLiveData.observe(this) {
            if (it.isVideoModel) {
                fl_video_control.visibility = View.VISIBLE
            } else {
                fl_video_control.visibility = View.GONE
            }
        }
        // The status bar is transparent, so the back button is pushed down by its height to stay
        // clear of it.
        val layoutParams = iv_back_in.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = getStatusBarHeight()
        iv_back_in.layoutParams = layoutParams
        iv_back_in.setOnClickListener {
            finish()
        }

        //展示video model
        currentPost = intent.getSerializableExtra("post_video_key") as? RecommendBean.ListBean
        showVideoFragment()
    }

    override fun loadData() {

    }

    /**
     * Refetching by id lets user-specific flags on the post reflect the new login.
     */
    override fun onLoginChanged() {
        currentPost?.let {
            postContentViewModel.getPostDetail(it.id)
        }
    }

    override fun onBackPressed() {
        val videoBean = videoMenuOpenViewModel.bottomVideoControlLiveData.value
        // In video mode, back posts BottomVideoBean(false, 1f), which the observer turns into
        // hiding the control; only a second back press closes the screen.
        if (videoBean != null && true == videoBean.isVideoModel) {
            videoMenuOpenViewModel.bottomVideoControlLiveData.value = BottomVideoBean(false, 1f)
        } else {
            super.onBackPressed()
        }
    }

    private fun showVideoFragment() {
        currentPost?.let {
            val fragment = VideoContentFragment.newInstance(it)
            // Replace rather than add, so a reload swaps out the previous fragment instead of
            // stacking a second one.
            supportFragmentManager.beginTransaction().replace(R.id.frame_small_video, fragment).commit()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostFavoriteChangeEvent(event: PostFavoriteChangeEvent) {
        // Changes for any other post are ignored.
        if (event.postId == currentPost?.id) {
            currentPost?.isIsFavorite = event.isFavorite
        }
    }

    /**
     * Runs on the main thread, so currentPost is changed on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostZanCaiChangeEvent(event: PostZanCaiChangeEvent) {
        // Action 1 is a dig and any other value a bury; the two are exclusive. Example: digCount
        // 5, buryCount 2, isIsBury true, then a successful dig gives digCount 6, buryCount 1 and
        // isIsBury false. An undo only decrements its own count.
        if (currentPost != null && currentPost!!.id == event.postId) {
            if (1 == event.action) {
                currentPost?.isIsDig = event.result
                if (event.result) {
                    currentPost!!.digCount += 1
                    if (currentPost!!.isIsBury) {
                        currentPost!!.isIsBury = false
                        currentPost!!.buryCount -= 1
                    }
                } else {
                    currentPost!!.digCount -= 1
                }
            } else {
                currentPost!!.isIsBury = event.result
                if (event.result) {
                    currentPost!!.buryCount += 1
                    if (currentPost!!.isIsDig) {
                        currentPost!!.isIsDig = false
                        currentPost!!.digCount -= 1
                    }
                } else {
                    currentPost!!.buryCount -= 1
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume this reports the post taken from the intent.
        val videoItem = currentPost
        if (!hasReportedPage && videoItem != null) {
            hasReportedPage = true
            EventBus.getDefault().post(HomeVideoPageChangeEvent(videoItem))
        }
    }


}
