/*
 * Binds each ListBean into a video card: a cover sized from the media's aspect ratio, the content
 * text with mentions built by StringUtil, and, for type 3 entries only, a play count and a
 * formatted duration. The formatted duration is computed once and stored back on the item's
 * AvInfoBean, so later binds of the same item reuse it.
 */
package com.mivonex.gkd.home.adapter;

import android.content.Context;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.quatanix.basic.utils.TimeFormatter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.AvInfoBean;
import com.mivonex.gkd.bean.home.ListBean;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.utils.StringUtil;

public final class VideoListAdapter extends FragmentRecyclerAdapter<ListBean> {
    public VideoListAdapter() {
        super(R.layout.dynamic_normal_item2);
        addChildClickViewIds(R.id.content_cl_normal);
    }

    @Override
    protected void convert(BaseRVHolder helper, ListBean item) {
        // Width and height stay 0 when there is no AvInfoBean or either reported dimension is not
        // positive, and those zeros go to loadImageSized.
        int width = 0;
        int height = 0;
        if (item != null && item.getAvInfo() != null) {
            AvInfoBean bean = item.getAvInfo();
            if (bean.getWidth() > 0 && bean.getHeight() > 0) {
                // The longer side is pinned to the banner width and ImageUrls scales the other
                // from the reported dimensions. A square cover takes the else branch, which pins
                // the height.
                if (bean.getWidth() > bean.getHeight()) {
                    width =  ImageUrls.Companion.getBannerWidth();
                    height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getBannerWidth(), bean.getWidth(),
                            bean.getHeight());
                } else {
                    width =  ImageUrls.Companion.scaleWidth(ImageUrls.Companion.getBannerWidth(), bean.getWidth(),
                            bean.getHeight());
                    height = ImageUrls.Companion.getBannerWidth();
                }
            }
        }
        ImageUtil.loadImageSized((helper != null? helper.getViewOrNull(R.id.cover_image) : null),(item != null && item.getAvInfo() != null ? item.getAvInfo().getCover() : null),
                width,height);
        if(item != null) {
            if (helper != null) {
                helper.setText(R.id.content_tv,StringUtil.INSTANCE.createMentionText(item.getContent(), getContext()));
            }
            // Entries other than type 3 hide both the play count and the duration.
            if (3 != item.getType()) {
                if (helper != null) {
                    helper.setGone(R.id.video_num_tv,true);
                }
                if (helper != null) {
                    helper.setGone(R.id.video_time_tv,true);
                }
            } else {
                if (helper != null) {
                    helper.setVisible(R.id.video_num_tv,true);
                }
                if (helper != null) {
                    Context context = getContext();
                    // The count is formatted by NumberUtils and followed by the gkd_play text; a
                    // null context appends the word null.
                    helper.setText(R.id.video_num_tv,(NumberUtils.formatCount(item.getWatchCount()) + (context != null ? context
                            .getString(R.string.gkd_play) : null)));
                }
                // duration is given in seconds
                if (item.getAvInfo() != null && item.getAvInfo().getDuration() != null && item.getAvInfo().getDurationFormat() == null && NumberUtils.isDigits(item.getAvInfo().getDuration())) {
                    // Multiplying by 1000 gives milliseconds, so a duration of 90 becomes 90000
                    // for TimeFormatter. isDigits guards parseLong, and the null check on
                    // durationFormat skips this step once a value is cached.
                    item.getAvInfo().setDurationFormat(TimeFormatter.formatDuration(Long.parseLong(item.getAvInfo().getDuration()) * 1000));

                }
                if (item.getAvInfo() != null) {
                    if (item.getAvInfo().getDurationFormat() != null) {
                        if (helper != null) {
                            helper.setText(R.id.video_time_tv,item.getAvInfo().getDurationFormat());
                            helper.setVisible(R.id.video_time_tv,true);
                        }
                    }else {
                        if (helper != null) {
                            helper.setVisible(R.id.video_time_tv,false);
                        }
                    }
                }
            }
        }
    }
}
