package com.mivonex.gkd.ui.home.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.zxing.client.android.R
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.NineImgBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.download.DownloadPost
import com.mivonex.gkd.download.MyDownloadDataBase
import com.mivonex.gkd.download.VideoDownloadManager
import com.mivonex.gkd.event.PicturesClickEvent
import com.mivonex.gkd.permission.PermissionResult
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.ui.home.activity.BigImagePreviewActivity
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.HomeImageUtils
import com.mivonex.gkd.utils.PayPermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * 视频详情Fragment
 */
class VideoDetailV3Fragment {

    /**
     * The post lookup runs on the caller's dispatcher. Only the part that adds the task and shows
     * the toast is switched to the main thread.
     */
    private suspend fun cacheDownloadTask(bean: RecommendBean.ListBean) {
        // 查询当前用户是否已缓存过该帖子
        val userId = AppPreferences.getUserBean()?.id?.toLong()
        val downloadPost: DownloadPost? = if (userId != null) {
            MyDownloadDataBase.getInstance().downloadPostDao().queryDownloadPost(bean.id, userId)
        } else {
            null
        }
        if (downloadPost != null) {
            // Status 3 reports the post as already cached. Any other stored status reports it as
            // still queued, so a post is never queued twice for the same user.
            if (downloadPost.downloadStatus == 3) {
                ToastUtils.showLong(getString(R.string.gkd_has_cache_success))
            } else {
                ToastUtils.showLong(getString(R.string.gkd_has_cache_in_queue))
            }
        } else {
            withContext(Dispatchers.Main) {
                // The user is read again here, so a download task is only added while a user is
                // logged in.
                val currentUserId = AppPreferences.getUserBean()?.id?.toLong()
                if (currentUserId != null) {
                    VideoDownloadManager.getInstance().addDownloadTask(post!!, currentUserId)
                }
                ToastUtils.showLong(getString(R.string.gkd_add_cache_download))
                permissionPresenter.addDownloadRecord(post!!.id)
            }
        }
    }

    private class PageSelectedListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
        }
    }

    private class TabSelectionListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tvTagName)?.apply {
                setTypeface(Typeface.DEFAULT_BOLD)
                setTextColor(ResourceUtils.getColor(R.color.color_333333))
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.customView?.findViewById<TextView>(R.id.tvTagName)?.apply {
                setTypeface(Typeface.DEFAULT)
                setTextColor(ResourceUtils.getColor(R.color.color_999999))
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    inner class PermissionViewModelInitializer : () -> PermissionViewModel {
        override fun invoke(): PermissionViewModel {
            return createViewModel(PermissionViewModel::class.java).apply {
                deductViewLiveData2.observe(this@VideoDetailV3Fragment,
                    Observer<BaseResponse<PermissionResult>> { response ->
                        if (response.isSuccess) {
                            response.data?.let { result ->
                                // 未浏览过时提示剩余免费次数
                                if (!result.isViewed) {
                                    ToastUtils.showLong(getString(R.string.gkd_free_count_limited, result.leftTimes))
                                }
                            }
                        }
                    })
                viewPermissionLiveData2.observe(this@VideoDetailV3Fragment,
                    Observer<BaseResponse<PermissionResult>> { response ->
                        if (response.isSuccess && response.data != null) {
                            // The post is marked as checked whatever the outcome. Later image
                            // clicks then use postViewPermission instead of resolving it locally.
                            response.data?.postBean?.isHasCheckPermission = true
                            if (response.data?.privilege == true) {
                                // 100 is the unlocked value. The image click listener turns it
                                // into an unlimited payIndex.
                                response.data?.postBean?.postViewPermission = 100
                                val currentPost = this.currentPost
                                // Playback starts only when the response belongs to the view
                                // model's current post. A late response for another post leaves
                                // the player alone.
                                if (currentPost != null && this.currentPost == response.data?.postBean) {
                                    // 检查是否有权限
                                    if (response.data != null && response.data?.privilege == true) {
                                        val lifecycle = this@VideoDetailV3Fragment.lifecycle
                                        // Playback is only started while the fragment is RESUMED,
                                        // so a response that arrives in the background does not
                                        // start the video.
                                        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                                            videoPlayer2?.setHasPlayPermission(true)
                                            videoPlayer2?.startPlay()
                                        }
                                    }
                                }
                            } else {
                                // 2 is the purchase-required value. The image click listener maps
                                // it to chargeType 1.
                                response.data?.postBean?.postViewPermission = 2
                                // 视频收费，显示 payGuideView
                                payGuideView2?.showFreeGuide()
                                payGuideView2?.visibility = View.VISIBLE
                                // The guide view is raised over the player only when the pending
                                // load was cancelled. Otherwise a toast is shown instead.
                                if (videoPlayer2?.cancelLoadingTask() == true) {
                                    // 成功取消，将 payGuideView 置于顶层遮住播放器
                                    payGuideView2?.bringToFront()
                                } else {
                                    // 未能取消时显示 Toast 提示
                                    ToastUtils.showLong(getString(R.string.invite_not_watch))
                                }
                            }
                        }
                    })
                downloadPermissionLiveData2.observe(this@VideoDetailV3Fragment,
                    Observer<BaseResponse<PermissionResult>> { response ->
                        if (response.isSuccess && response.data != null) {
                            if (response.data?.privilege == true) {
                                loadDetail()
                            } else {
                                ToastUtils.showLong(getString(R.string.gkd_has_not_download_count))
                            }
                        }
                    })
            }
        }
    }

    /**
     * 图片点击监听器
     */
    private inner class ImageItemClickListener internal constructor(// 当前视频实体
        private val bean: RecommendBean.ListBean
    ) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // pay_order 前的图片都能看
            var payIndex = if (bean.imagesPayOrder <= 1) 1 else bean.imagesPayOrder - 1
            // 收费类型
            var chargeType = bean.chargeType
            val userBean = AppPreferences.getUserBean()
            // This count is captured before any deduction below, so the preview gets the count
            // from before the click.
            var freeWatchCount = userBean?.freeWatchTimes ?: 0L

            // 如果已检查权限，直接用 postViewPermission
            if (bean.isHasCheckPermission) {
                val permission = bean.postViewPermission
                if (permission == 1) {
                    // 免费
                    chargeType = 0
                } else if (permission == 2) {
                    // 需要购买
                    chargeType = 1
                } else if (permission == 3) {
                    // VIP 会员
                    chargeType = 2
                } else if (permission == 100) {
                    // 已解锁
                    payIndex = Int.MAX_VALUE
                }
            } else {
                // 还没检查过权限，用本地逻辑计算
                val permission = PayPermissionUtils.resolvePermission(bean, false)
                if (permission == 1) {
                    chargeType = 0
                } else if (permission == 2) {
                    chargeType = 1
                } else if (permission == 3) {
                    chargeType = 2
                } else if (permission == 100) {
                    payIndex = Int.MAX_VALUE
                }
            }

            // This tests the bean's own charge type, not the remapped chargeType above.
            if (bean.getChargeType() == 1) {
                // 已登录
                val currentUser = AppPreferences.getUserBean()
                // When no user is logged in, a paid post opens no preview.
                if (currentUser != null) {
                    val remainTimes = currentUser.freeWatchTimes
                    // 没有剩余免费次数
                    if (remainTimes == 0L) {
                            BigImagePreviewActivity.start(
                                context,
                                HomeImageUtils.fromUrls(
                                    bean.getAddrImgArr(),
                                    chargeType,
                                    payIndex,
                                    freeWatchCount,
                                    bean.getFeeAmount(),
                                    position
                                ),
                                bean
                            )
                    }else{

                        // 第一张图直接预览
                        if (position == 0) {
                            BigImagePreviewActivity.start(
                                context,
                                HomeImageUtils.fromUrls(
                                    bean.getAddrImgArr(),
                                    chargeType,
                                    payIndex,
                                    freeWatchCount,
                                    bean.getFeeAmount(),
                                    position
                                ),
                                bean
                            )
                            return
                        }

                        // 扣除一次后的剩余次数
                        val currentRemain = remainTimes - 1

                        // 更新本地用户的免费看图次数
                        if (currentRemain <= 0 && remainTimes != -1L) {
                            AppPreferences.getUserBean()?.freeWatchTimes = 0
                            EventBus.getDefault().post(PicturesClickEvent(8, bean))
                        } else {
                            if (remainTimes == -1L) {
                                AppPreferences.getUserBean()?.freeWatchTimes = remainTimes
                            } else {
                                AppPreferences.getUserBean()?.freeWatchTimes = currentRemain
                            }
                        }

                        // The post is marked unlocked, so later clicks take the permission 100
                        // path and skip another deduction.
                        bean.setHasDeductView(true)
                        bean.postViewPermission = 100
                        bean.isHasCheckPermission = true
                        EventBus.getDefault().post(PicturesClickEvent(7, bean))
                        permissionPresenter?.addBrowserRecord(bean)
                        // This preview is opened with payIndex Int.MAX_VALUE, so every image in it
                        // can be viewed.
                        BigImagePreviewActivity.start(
                            context,
                            HomeImageUtils.fromUrls(
                                bean.getAddrImgArr(),
                                chargeType,
                                Int.MAX_VALUE,
                                freeWatchCount,
                                bean.getFeeAmount(),
                                position
                            ),
                            bean
                        )

                        // 更新 UI 显示
                        bean.getAddrImgArr()?.let {
                            imageAdapter?.data?.let { imageList ->
                                var i = 0
                                // Only the first nine items are updated, which matches a
                                // nine-image grid. The data is cast to a NineImgBean collection.
                                for (nineImgBean in imageList as MutableCollection<NineImgBean>) {
                                    if (i < 9) {
                                        nineImgBean.setChargeType(1)
                                        nineImgBean.setPayIndex(Int.MAX_VALUE)
                                        nineImgBean.width = imageWidth
                                        nineImgBean.height = imageHeight
                                        i++
                                    }
                                }
                            }
                            // The grid is redrawn so the images show as unlocked. The same
                            // unlocked state is then copied onto post.
                            imageAdapter?.notifyDataSetChanged()
                            post?.isHasCheckPermission = true
                            post?.postViewPermission = 100
                        }
                    }
                }
            } else {
                // 直接预览
                BigImagePreviewActivity.start(
                    context,
                    HomeImageUtils.fromUrls(
                        bean.getAddrImgArr(),
                        chargeType,
                        payIndex,
                        freeWatchCount,
                        bean.getFeeAmount(),
                        position
                    ),
                    bean
                )
            }
        }
    }

    /**
     * 加入粉丝支付监听器
     */
    private inner class JoinFansPayListener internal constructor(// 当前视频实体
        private val bean: RecommendBean.ListBean
    ) : JoinFansDialog.JoinFansListener {
        /**
         * Confirming the fans dialog opens the diamond payment dialog for this post's id and fee.
         * It is hosted in the child fragment manager.
         */
        override fun onJoinFansConfirm(dialog: JoinFansDialog) {
            // 弹出钻石支付弹窗
            DiamondsPayDialog.newInstance(
                0,
                post,
                bean.getId().toString(),
                bean.getFeeAmount().toString(),
                true
            ).show(childFragmentManager, "DiamondsPayDialog")
        }
    }
}
