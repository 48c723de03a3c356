/*
 * Binds the preview strip of chosen media, where each item has a delete control registered as a
 * child click. Type 2 items load a thumbnail with the duration label hidden; type 3 items load a
 * thumbnail and show their duration. Any other type leaves the holder's views as they were.
 */
package com.mivonex.gkd.release.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.release.MediaEntity;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * @function: 预览适配器
 */

public final class MediaPreviewAdapter extends FragmentRecyclerAdapter<MediaEntity> {
    public MediaPreviewAdapter() {
        super(R.layout.item_image_selected_release_preview);
        addChildClickViewIds(new int[]{R.id.tv_delete});
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, MediaEntity mediaEntity) {
        Intrinsics.checkParameterIsNotNull(baseRVHolder, "holder");
        Intrinsics.checkParameterIsNotNull(mediaEntity, "item");
        ImageView imageView = (ImageView) baseRVHolder.getView(R.id.iv_media_thumb);

        switch (mediaEntity.getType()) {
            case 2:
                ((TextView) baseRVHolder.getView(R.id.tv_video_duration)).setVisibility(View.GONE);
                ImageUtil.loadImageNoCache(imageView, mediaEntity.getPath());
                break;
            case 3:
                TextView textView = (TextView) baseRVHolder.getView(R.id.tv_video_duration);
                textView.setVisibility(View.VISIBLE);
                ImageUtil.loadImageNoCache(imageView, mediaEntity.getPath());
                // The duration is divided by 1000 before formatting, so 65000 becomes 65.
                textView.setText(DateUtils.formatDuration(mediaEntity.getDuration() / 1000));
                break;
        }
    }
}
