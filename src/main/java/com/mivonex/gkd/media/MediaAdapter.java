/*
 * Binds media entries into grid tiles sized for three per screen width. Position 0 shows a camera
 * tile instead of its media. Pictures load resized with a mask layer shown, while videos load
 * without the cache and get a duration label.
 */
package com.mivonex.gkd.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.issue.MediaBean;
import com.mivonex.gkd.utils.ImageUtil;

public class MediaAdapter extends FragmentRecyclerAdapter<MediaBean> {

    /**
     * The screen width minus two 2 dp spacings, split three ways. On a 1080 px screen at 3x
     * density, (1080 - 12) / 3 = 356 px. It is computed once, when the adapter is constructed.
     */
    private int itemSize = (int) ((ScreenKt.getScreenWidth() - ScreenKt.dpToPx(2.0F) * 2) / 3f);

    public MediaAdapter() {
        super(R.layout.gkd_item_media);
    }

    @Override
    protected void convert(BaseRVHolder holder, MediaBean item) {
        View camera = holder.getView(R.id.fl_camera);
        ImageView ivMedia = holder.getView(R.id.iv_media);
        FrameLayout flMask = holder.getView(R.id.fl_mask);
        TextView videoDuration = holder.getView(R.id.tv_duration);
        if (item.isPicture()) {
            // Position 0 shows the camera view and hides the media image whatever the entry is,
            // but the image is still loaded into the hidden view.
            if (holder.getLayoutPosition() == 0) {
                camera.setVisibility(View.VISIBLE);
                ivMedia.setVisibility(View.GONE);
            } else {
                camera.setVisibility(View.GONE);
                ivMedia.setVisibility(View.VISIBLE);
            }
            ImageUtil.loadImageOverride(ivMedia, item.getPath(), itemSize);
            flMask.setVisibility(View.VISIBLE);
            videoDuration.setVisibility(View.GONE);
        } else {
            if (holder.getLayoutPosition() != 0) {
                camera.setVisibility(View.GONE);
                ivMedia.setVisibility(View.VISIBLE);
                videoDuration.setVisibility(View.VISIBLE);
            } else {
                camera.setVisibility(View.VISIBLE);
                ivMedia.setVisibility(View.GONE);
                videoDuration.setVisibility(View.GONE);
            }
            ImageUtil.loadImageNoCache(ivMedia, item.getPath());
            flMask.setVisibility(View.GONE);
            // The duration is divided by 1000 before formatting, so it is treated as milliseconds
            // and truncated to whole seconds; for example, 65500 becomes 65. The text is set even
            // when the label is hidden.
            videoDuration.setText(DateUtils.formatDuration(item.getDuration() / 1000L));
        }
    }

}
