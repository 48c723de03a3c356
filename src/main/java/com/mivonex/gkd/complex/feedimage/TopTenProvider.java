/*
 * Renders the ranking row of a multi-type list, showing at most the first two entries of the
 * bean's top10 list in two slots, top_1 and top_2. convert hides both slots, works out each slot's
 * image size from its entry's av info, then shows one or two slots by list size and loads each
 * entry's cover and content. getLayoutId and getItemViewType tell the provider-based adapter which
 * layout to inflate and which items to route here.
 */
package com.mivonex.gkd.complex.feedimage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HotTopBean;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.collections.CollectionsKt;

public final class TopTenProvider extends com.chad.library.adapter.base.provider.BaseItemProvider<ComplexBean> {

    @Override
    public int getLayoutId() {
        return R.layout.gkd_layout_ten_ranking_type;
    }

    /**
     * The multi-item adapter matches this value against each item's type to choose this provider,
     * so it must differ from other providers registered on the same adapter.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public void convert(BaseViewHolder helper, ComplexBean item) {
        // Both slots are hidden first so a recycled row never keeps slots from an earlier bind;
        // with a null or empty top10 they stay hidden.
        View top1 = helper.getViewOrNull(R.id.top_1);
        View top2 = helper.getViewOrNull(R.id.top_2);
        if (top1 != null) {
            top1.setVisibility(View.GONE);
        }
        if (top2 != null) {
            top2.setVisibility(View.GONE);
        }

        // item itself is not null-checked, so the adapter must pass a non-null bean.
        if (!(item.getTop10() == null || item.getTop10().isEmpty())) {
            /* 每个图的宽高，单位像素 */
            int top1Width = 0;
            int top1Height = 0;
            int top2Width = 0;
            int top2Height = 0;
            // Sizes stay 0 when an entry or its av info is missing or has a non-positive
            // dimension, and those zeros reach loadImageSized unchanged.
            HotTopBean hotTopBean1 = CollectionsKt.getOrNull(item.getTop10(), 0);
            if (hotTopBean1 != null && hotTopBean1.getAvInfo() != null && hotTopBean1.getAvInfo().getWidth() > 0 && hotTopBean1.getAvInfo().getHeight() > 0) {
                // Landscape entries pin width to the banner width and scale height; others pin
                // height and scale width, e.g. an 800x800 entry takes the second branch because
                // width is not greater than height.
                if (hotTopBean1.getAvInfo().getWidth() > hotTopBean1.getAvInfo().getHeight()) {
                    /* 横图 */
                    top1Width = ImageUrls.Companion.getBannerWidth();
                    top1Height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getBannerWidth(), hotTopBean1.getAvInfo().getWidth(), hotTopBean1.getAvInfo().getHeight());
                } else {
                    /* 竖图 */
                    top1Width = ImageUrls.Companion.scaleWidth(ImageUrls.Companion.getBannerWidth(), hotTopBean1.getAvInfo().getWidth(), hotTopBean1.getAvInfo().getHeight());
                    top1Height = ImageUrls.Companion.getBannerWidth();

                }
            }
            // getOrNull returns null for a one-entry list, so the second slot's sizes stay 0.
            HotTopBean hotTopBean2 = CollectionsKt.getOrNull(item.getTop10(), 1);
            if (hotTopBean2 != null && hotTopBean2.getAvInfo() != null && hotTopBean2.getAvInfo().getWidth() > 0 && hotTopBean2.getAvInfo().getHeight() > 0) {
                if (hotTopBean2.getAvInfo().getWidth() > hotTopBean2.getAvInfo().getHeight()) {
                    /* 横图 */
                    top2Width = ImageUrls.Companion.getBannerWidth();
                    top2Height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getBannerWidth(), hotTopBean2.getAvInfo().getWidth(), hotTopBean2.getAvInfo().getHeight());
                } else {
                    /* 竖图 */
                    top2Width = ImageUrls.Companion.scaleWidth(ImageUrls.Companion.getBannerWidth(), hotTopBean2.getAvInfo().getWidth(), hotTopBean2.getAvInfo().getHeight());
                    top2Height = ImageUrls.Companion.getBannerWidth();

                }
            }

            // Two or more entries show both slots with the first two; entries past index 1 are
            // never shown here. A one-entry list takes the else branch and shows only top_1.
            if (item.getTop10().size() >= 2) {
                if (top1 != null) {
                    top1.setVisibility(View.VISIBLE);
                }
                if (top2 != null) {
                    top2.setVisibility(View.VISIBLE);
                }
                // Both slots use the same child ids; calling findViewById on each slot view limits
                // the lookup to that slot.
                ImageView top1Image = top1 != null ? top1.findViewById(R.id.image) : null;
                ImageView top2Image = top2 != null ? top2.findViewById(R.id.image) : null;
                TextView top1Text = top1 != null ? top1.findViewById(R.id.content_tv) : null;
                TextView top2Text = top2 != null ? top2.findViewById(R.id.content_tv) : null;
                ImageUtil.loadImageSized(top1Image, CollectionsKt.getOrNull(item.getTop10(), 0) != null && CollectionsKt.getOrNull(item.getTop10(), 0).getAvInfo() != null ? CollectionsKt.getOrNull(item.getTop10(), 0).getAvInfo().getCover() : null, top1Width, top1Height);
                ImageUtil.loadImageSized(top2Image, CollectionsKt.getOrNull(item.getTop10(), 1) != null && CollectionsKt.getOrNull(item.getTop10(), 1).getAvInfo() != null ? CollectionsKt.getOrNull(item.getTop10(), 1).getAvInfo().getCover() : null, top2Width, top2Height);
                if (top1Text != null) {
                    // A null entry yields an empty string; otherwise the entry's content is set as
                    // is.
                    top1Text.setText(CollectionsKt.getOrNull(item.getTop10(), 0) == null ? "" : CollectionsKt.getOrNull(item.getTop10(), 0).getContent());
                }
                if (top2Text != null) {
                    top2Text.setText(CollectionsKt.getOrNull(item.getTop10(), 1) == null ? "" : CollectionsKt.getOrNull(item.getTop10(), 1).getContent());
                }
            } else {
                if (top1 != null) {
                    top1.setVisibility(View.VISIBLE);
                }
                // top_2 stays GONE from the reset at the start, so only the first slot is filled
                // here.
                ImageView top1Image = top1 != null ? top1.findViewById(R.id.image) : null;
                TextView top1Text = top1 != null ? top1.findViewById(R.id.content_tv) : null;
                ImageUtil.loadImageSized(top1Image, CollectionsKt.getOrNull(item.getTop10(), 0) != null && CollectionsKt.getOrNull(item.getTop10(), 0).getAvInfo() != null ? CollectionsKt.getOrNull(item.getTop10(), 0).getAvInfo().getCover() : null, top1Width, top1Height);
                if (top1Text != null) {
                    top1Text.setText(CollectionsKt.getOrNull(item.getTop10(), 0) == null ? "" : CollectionsKt.getOrNull(item.getTop10(), 0).getContent());
                }
            }
        }

    }
}
