/*
 * Binds recommended-video rows, highlighting one selected row and sizing and loading each cover.
 * setSelectedPosition stores an index and rebinds every row, and convert compares each holder's
 * adapter position with it to set the stroke and icon. convert also shows the like count and picks
 * between two image loaders by charge type and privilege.
 */
package com.mivonex.gkd.video.adapter;

import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.google.android.material.imageview.ShapeableImageView;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.AvInfoBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;

public final class VideoRecommendAdapter extends FragmentRecyclerAdapter<RecommendBean.ListBean> {
    /**
     * Starts at 0, so the first row shows as selected until another position is set.
     */
    private int selectedPosition;
    private final float strokeWidth;

    public VideoRecommendAdapter() {
        super(R.layout.item_video_recommend);
        strokeWidth = ScreenKt.dpToPx(1.0F);
    }

    /**
     * Repeating the current position does nothing; otherwise every row rebinds, so the old and the
     * new selection both update their highlight.
     */
    public final void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseRVHolder helper, RecommendBean.ListBean item) {
        ShapeableImageView imageView = helper == null ? null : (ShapeableImageView) helper.getViewOrNull(R.id.siv_cover);
        // Both branches set the stroke and the icon because recycled holders may still show
        // another row's state.
        if (helper != null && selectedPosition == helper.getAdapterPosition()) {
            if (imageView != null) {
                imageView.setStrokeWidth(strokeWidth);
            }
            helper.setVisible(R.id.iv_icon, true);
        } else {
            if (imageView != null) {
                imageView.setStrokeWidth(0);
            }
            if (helper != null) {
                helper.setGone(R.id.iv_icon, true);
            }
        }
        Long digCount = item == null ? null : item.getDigCount();
        if (digCount == null) {
            digCount = Long.valueOf(0L);
        }
        TextView tvLike = helper == null ? null : (TextView) helper.getViewOrNull(R.id.tv_like);
        if (tvLike != null) {
            tvLike.setText(NumberUtils.formatCount(digCount.longValue()));
        }


        //图片宽高
        int width = 0;
        int height = 0;
        AvInfoBean avInfoBean = item == null ? null : item.getAvInfo();
        // Width and height stay 0 when video info is missing or either dimension is not positive.
        if (avInfoBean != null && avInfoBean.getWidth() > 0 && avInfoBean.getHeight() > 0) {
            // Landscape sources fix the width at the banner width and scale the height; other
            // sources, such as 1080x1920, fix the height at the banner width and scale the width.
            if (avInfoBean.getWidth() > avInfoBean.getHeight()) {
                width = ImageUrls.Companion.getBannerWidth();
                height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getBannerWidth(), avInfoBean.getWidth(), avInfoBean.getHeight());
            } else {
                width = ImageUrls.Companion.scaleWidth(ImageUrls.Companion.getBannerWidth(), avInfoBean.getWidth(), avInfoBean.getHeight());
                height = ImageUrls.Companion.getBannerWidth();
            }
        }
        // Reads as (chargeType == 1) || item == null || isPrivilege(): those items load the cover
        // sized and hide rl_cover, while any other item uses the center-crop background loader and
        // shows rl_cover.
        if (item != null && 1 == item.getChargeType() || item == null || item.isPrivilege()) {
            ImageUtil.loadImageSized(imageView, item == null || item.getAvInfo() == null ? null : item.getAvInfo().getCover(), width, height);
            if (helper != null) {
                helper.setGone(R.id.rl_cover, true);
            }
        } else {
            ImageUtil.loadCenterCropBackground(getContext(), imageView, item.getAvInfo() == null ? null : item.getAvInfo().getCover(), width, height);
            if (helper != null) {
                helper.setVisible(R.id.rl_cover, true);
            }
        }
    }
}
