/*
 * Opens a post's video detail from a post bean or from a post id alone. A context that is both a
 * DetailPageNavigator and a BaseActivity opens the bean directly. With only an id, it fetches the
 * post behind a progress dialog and opens the result. Any other context starts
 * VideoDetailV3Activity with the inputs as extras. openVideoDetail shows type-3 posts inside the
 * current navigator and starts the detail activity for all other posts.
 */
package com.mivonex.gkd.video

import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.base.BaseActivity
import com.mivonex.gkd.bean.home.RecommendBean.ListBean
import com.mivonex.gkd.postcontent.PostContentRepository
import com.mivonex.gkd.ui.home.DetailPageNavigator
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VideoLauncher {
    /**
     * Created on the first id-only launch and reused by later calls.
     */
    private var apiClient: PostContentRepository? = null

    @JvmStatic
    fun launch(
        context: Context?, bean: ListBean?, postDetailId: Long?, isFromList: Boolean,
        hasBottomTab: Boolean, currentTab: Int, floatEnabled: Boolean,
        detailCommentId: Long?, replyCommentId: Long?,
    ) {
        // Both types are needed: BaseActivity provides the lifecycle scope and the progress
        // dialog, and DetailPageNavigator provides showDetailPage.
        if (context is DetailPageNavigator && context is BaseActivity<*>) {
            if (bean != null) {
                openVideoDetail(
                    context,
                    bean, postDetailId, isFromList,
                    hasBottomTab, currentTab, floatEnabled, detailCommentId, replyCommentId
                )
            } else if (postDetailId != null) {
                if (apiClient == null) {
                    apiClient = PostContentRepository()
                }
                // Tied to the activity's lifecycle; the fetch runs on Default, and the dialog and
                // navigation switch to Main.
                context.lifecycleScope.launch(Dispatchers.Default) {
                    withContext(Dispatchers.Main) {
                        context.showProgressDialog()
                    }
                    val req = apiClient?.getPostDetail(
                        postDetailId
                    )
                    withContext(Dispatchers.Main) {
                        context.hideProgressDialog()
                        // The detail opens only when the request succeeded and returned data;
                        // otherwise the dialog is hidden and nothing opens.
                        if (req?.isSuccess!! && req.data != null) {
                            openVideoDetail(
                                context,
                                req.data, postDetailId, isFromList, hasBottomTab,
                                currentTab, floatEnabled, detailCommentId, replyCommentId
                            )
                        }
                    }
                }
            }
        } else if (context != null) {
            // This path also passes post_detail_id, so the detail activity receives the id even
            // when bean is null.
            val intent = Intent(context, VideoDetailV3Activity::class.java)
            intent.putExtra("POST_BEAN", bean)
            intent.putExtra("post_detail_id", postDetailId)
            intent.putExtra("HAS_BOTTOM_TAB", hasBottomTab)
            intent.putExtra("CURRENT_TAB", currentTab)
            intent.putExtra("IS_ENABLE_FLOAT", floatEnabled)
            intent.putExtra("detail_comment_id", detailCommentId)
            intent.putExtra("replay_comment_id", replyCommentId)
            context.startActivity(intent)
        }
    }


    private fun openVideoDetail(
        context: Context, bean: ListBean?, postDetailId: Long?, isFromList: Boolean,
        hasBottomTab: Boolean, currentTab: Int, floatEnabled: Boolean,
        detailCommentId: Long?, replyCommentId: Long?,
    ) {
        if (context is DetailPageNavigator) {
            // A null bean falls through to the activity intent.
            if (bean != null && bean.type == 3) {
                context.showDetailPage(bean, -1L, isFromList, currentTab, floatEnabled)
            } else {
                // Same extras as the fallback path except post_detail_id.
                val intent = Intent(context, VideoDetailV3Activity::class.java)
                intent.putExtra("POST_BEAN", bean)
                intent.putExtra("HAS_BOTTOM_TAB", hasBottomTab)
                intent.putExtra("CURRENT_TAB", currentTab)
                intent.putExtra("IS_ENABLE_FLOAT", floatEnabled)
                intent.putExtra("detail_comment_id", detailCommentId)
                intent.putExtra("replay_comment_id", replyCommentId)
                context.startActivity(intent)
            }
        }
    }
}
