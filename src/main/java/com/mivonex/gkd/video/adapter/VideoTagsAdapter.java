package com.mivonex.gkd.video.adapter;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.home.model.VideoTagBean;

/**
 * Tags of a post on the video page; a tap on a tag's text reaches the child-click listener.
 */
public final class VideoTagsAdapter extends FragmentRecyclerAdapter<VideoTagBean> {
    public VideoTagsAdapter() {
        super(R.layout.item_video_tags);
        addChildClickViewIds(new int[]{R.id.item_tv_rich_text});
    }

    @Override
    protected void convert(BaseRVHolder helper, VideoTagBean item) {
        if (helper != null) {
            helper.setText(R.id.item_tv_rich_text, item == null ? null : item.getName());
        }
    }
}
