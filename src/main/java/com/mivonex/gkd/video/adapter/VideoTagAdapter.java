/*
 * Binds video tags to rows that show each tag's name.
 */
package com.mivonex.gkd.video.adapter;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.home.model.VideoTagBean;

public final class VideoTagAdapter extends FragmentRecyclerAdapter<VideoTagBean> {
    public VideoTagAdapter() {
        super(R.layout.layout_video_tag_item);
        // Registers the tag view as a child click target, so taps on it are reported as child
        // clicks.
        addChildClickViewIds(new int[]{R.id.tag});
    }

    @Override
    protected void convert(BaseRVHolder helper, VideoTagBean item) {
        if (helper != null) {
            // A null item sets null text.
            helper.setText(R.id.tag, item == null ? null : item.getName());
        }
    }
}
