/*
 * Preloads videos for the rows currently visible in a list backed by ComplexAdapter. When the
 * lifecycle is resumed, it walks each position from the first visible one to the last, skipping
 * positions outside the adapter's data. For each post of type 3 it builds a video source from the
 * full and card widths. If that source has a play URL, the full play URL goes to the preloader, or
 * the preview video URL instead when PayPermissionUtils reports 4 for the post.
 */
package com.mivonex.gkd.video;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.bean.VideoSourceBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.complex.ComplexAdapter;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.utils.PayPermissionUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VideoAutoPlayHelper {

    public static final void playVisibleVideo(Lifecycle lifecycle,
                                              ComplexAdapter adapter, LinearLayoutManager layoutManager) {
        Intrinsics.checkParameterIsNotNull(lifecycle, "lifecycle");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        Intrinsics.checkParameterIsNotNull(layoutManager, "layoutManager");
        // Any state other than RESUMED returns before the list is read, so nothing is preloaded
        // while the screen is paused or stopped.
        if (lifecycle.getCurrentState() != Lifecycle.State.RESUMED) {
            return;
        }
        List<ComplexBean> data = adapter.getData();
        int itemCount = data != null ? data.size() : null;
        int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Both positions can be -1 when nothing is shown; the loop then runs once and the range
        // check below skips it.
        if (findFirstVisibleItemPosition <= findLastVisibleItemPosition) {
            while (true) {

                // Filters out -1 and stale positions past the end of the data. For example,
                // visible 5..7 with 6 items preloads only position 5.
                if (0 <= findFirstVisibleItemPosition && findFirstVisibleItemPosition < itemCount) {
                    RecommendBean.ListBean post;
                    if (adapter != null) {
                        List<ComplexBean> items = adapter.getData();
                        if (items != null) {
                            ComplexBean complexBean = items.get(findFirstVisibleItemPosition);
                            if (complexBean != null) {
                                post = complexBean.getPost();
                            } else {
                                post = null;
                            }
                        } else {
                            post = null;
                        }
                    } else {
                        post = null;
                    }
                    // Only type 3 posts are handled here; a null item or any other type is
                    // skipped.
                    if (post != null && post.getType() == 3) {
                        VideoSourceBean videoSource = VideoPlayerHelper
                                .buildVideoSource(post, ImageUrls.Companion.getFullWidth(),
                                    ImageUrls.Companion.getCardWidth());
                        if (!TextUtils.isEmpty(videoSource.getPlayUrl())) {
                            // A permission result of 4 switches the preload to the preview clip;
                            // every other result preloads the full play URL.
                            if (4 != PayPermissionUtils.resolvePermission(post, true)) {
                                cn.jzvd.preload.VideoPreloader.getInstance().preload(VideoPlayerHelper.resolveUrl(videoSource.getPlayUrl()));
                            } else {
                                cn.jzvd.preload.VideoPreloader.getInstance().preload(VideoPlayerHelper.resolveDetailUrl(videoSource.getPreviewVideo()));

                            }

                        }
                    }

                }
                // The bound is inclusive: visible 2..4 visits 2, 3 and 4, then returns.
                if (findFirstVisibleItemPosition == findLastVisibleItemPosition) {
                    return;
                }
                findFirstVisibleItemPosition++;
            }
        }
    }
}
