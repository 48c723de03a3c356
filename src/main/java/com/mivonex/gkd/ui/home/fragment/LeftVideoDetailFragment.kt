package com.mivonex.gkd.ui.home.fragment

import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.zxing.client.android.R
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dataGather.DataGatherManager
import com.mivonex.gkd.dataGather.event.DownloadGatherEvent
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.download.DownloadPost
import com.mivonex.gkd.download.MyDownloadDataBase
import com.mivonex.gkd.download.VideoDownloadManager
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class LeftVideoDetailFragment {
    private class DownloadCacheCoroutine(private val bean: RecommendBean.ListBean,
                                         private val fragment: LeftVideoDetailFragment) {
        suspend fun execute() {
            var post: DownloadPost? = null
            // Without a logged-in user id the lookup is skipped and the post is handled as not
            // cached.
            AppPreferences.getUserBean()?.id?.let {
                post = MyDownloadDataBase.getInstance().downloadPostDao
                    .queryDownloadPost(bean.id, it.toLong())
            }
            // post is a var captured by the lambda, so it cannot be smart-cast; hence the !! reads
            // below.
            if (post != null) {
                // Only status 3 shows the cached message; any other stored status is reported as
                // still queued.
                if (post!!.downloadStatus == 3) {
                    ToastUtils.showShort(fragment.getString(R.string.gkd_has_cache_success))
                } else {
                    ToastUtils.showShort(fragment.getString(R.string.gkd_has_cache_in_queue))
                }
            } else {
                // The lookup above runs on the caller's dispatcher; the download, toasts and
                // view-model call switch to Main.
                withContext(Dispatchers.Main) {
                    AppPreferences.getUserBean()?.id?.let {
                        VideoDownloadManager.getInstance()
                            .addDownload(fragment.getCurrentPost()!!, it.toLong())
                    }
                    ToastUtils.showShort(fragment.getString(R.string.gkd_add_cache_download))
                    // Throws if there is no current post, unlike the null-tolerant event below.
                    fragment.getPermissionViewModel().addDownloadRecord(fragment.getCurrentPost()!!.id)
                    fragment.getCurrentPost()?.let {
                        EventBus.getDefault()
                            .post(DownloadGatherEvent(GatherEventBean("postDetail", it.id.toString(),
                                DataGatherManager.getInstance().mapRecommendType(
                                    it
                                ))))
                    }
                }
            }
        }

    }

    private class AddCacheCoroutine(private val fragment: LeftVideoDetailFragment) {
        fun execute() {
            // Throws if there is no current post.
            fragment.getPermissionViewModel().checkPostCanDownload(fragment.getCurrentPost()!!)
        }
    }

    /**
     * Sets the cache icon and label from the stored download record for bean and the current user.
     */
    private class CacheStateCoroutine(private val bean: RecommendBean.ListBean,
                                      private val fragment: LeftVideoDetailFragment) {
        suspend fun execute() {
            var post: DownloadPost? = null
            // No user id leaves post null, so the default uncached style below is applied.
            AppPreferences.getUserBean()?.id?.let {
                post = MyDownloadDataBase.getInstance().downloadPostDao
                    .queryDownloadPost(bean.id, it.toLong())
            }
            if (post != null) {
                // null when there was no cache text view to update
                val ret = withContext(Dispatchers.Main) {
                    if (post!!.downloadStatus == 3) {
                        fragment.getCacheIcon()?.let {
                            it.setImageResource(R.drawable.details_icon_tz_xiazai_wc)
                        }
                        fragment.getCacheText()?.let { it.text = fragment.getString(R.string.gkd_post_video_cached) }
                        fragment.getCacheText()?.let {
                            it.setTextColor(
                                ResourceUtils.getColor(R.color.color_d3d3d3))
                        }
                    } else {
                        fragment.getCacheIcon()?.let {
                            it.setImageResource(R.drawable.details_2_0icon_tz_xiazai_nor)
                        }
                        fragment.getCacheText()?.let { it.text = fragment.getString(R.string.gkd_post_video_cache) }
                        fragment.getCacheText()?.let {
                            it.setTextColor(
                                ResourceUtils.getColor(R.color.color_333333))
                        }
                    }
                }
                // A non-null result means a text view was styled, so stop; otherwise fall through
                // and apply the default uncached style.
                if (ret != null) {
                    return
                }
            }

            withContext(Dispatchers.Main) {
                fragment.getCacheIcon()?.let {
                    it.setImageResource(R.drawable.details_2_0icon_tz_xiazai_nor)
                }
                fragment.getCacheText()?.let { it.text = fragment.getString(R.string.gkd_post_video_cache) }
                fragment.getCacheText()?.let { it.setTextColor(ResourceUtils.getColor(R.color.color_333333)) }
            }
        }
    }

}
