/*
 * Binds Topic items into the same topic row layout that SearchTopicCard uses, but for a plain list
 * of topics. Each bind loads the rounded topic image, sets the name and a line of post and view
 * counts, and shows the subscribe or the subscribed label depending on isFollow. Unlike
 * SearchTopicCard, it sets no click listener and no tag on the subscribe label.
 */
package com.mivonex.gkd.complex.feedimage;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVAdapter;
import com.example.baselibrary.base.BaseRVHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.utils.StringUtil;
import com.quatanix.basic.utils.ScreenKt;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class TopicItemHolder extends BaseRVAdapter<Topic> {

    public TopicItemHolder() {
        // Every item is inflated from gkd_topic_item_holder.
        super(R.layout.gkd_topic_item_holder);
    }

    @Override
    protected void convert(BaseRVHolder holder, Topic item) {
        // Uses the same fixed image suffix and 5 dp corner rounding as the search card.
        ImageUtil.loadRoundedImage(holder != null ? (ImageView) holder.getViewOrNull(R.id.iv_topic_image) : null,
                item.getAddrImg() + "?imageView2/1/w/60/h/60", ScreenKt.dpToPx(5.0F), RoundedCornersTransformation.CornerType.ALL);
        if (holder != null) {
            holder.setText(R.id.tv_name, StringUtil.INSTANCE.createHeadlineText(item.getName()));
        }
        if (holder != null) {
            // The formatted post count goes inside the hot-number string, then two spaces, then
            // the formatted view count and the watch string.
            holder.setText(R.id.tv_desc, getContext().getString(R.string.gkd_content_hot_num, NumberUtils.formatCount(item.getPostCount())) + "  " + NumberUtils.formatCount(item.getPostViewCount()) + getContext().getString(R.string.gkd_watch));
        }
        // A followed topic shows only the subscribed label and returns; otherwise subscribe is
        // shown and subscribed is hidden. Both labels are set on every bind, so a recycled row
        // takes the state of its current item.
        if (item.isFollow()) {
            if (holder != null) {
                TextView subscribeText = holder != null ? (TextView) holder.getViewOrNull(R.id.tv_subscribe) : null;
                if (subscribeText != null) {
                    subscribeText.setVisibility(View.GONE);
                }
            }
            if (holder != null) {
                TextView subscribedText = holder != null ? (TextView) holder.getViewOrNull(R.id.tv_subscribed) : null;
                if (subscribedText != null) {
                    subscribedText.setVisibility(View.VISIBLE);
                }
                if (subscribedText != null) {
                    subscribedText.setText(getContext().getString(R.string.gkd_subscribed));
                }
                if (subscribedText != null) {
                    // 14 sp for the subscribed label, 16 sp for subscribe.
                    subscribedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                }
            }
            return;
        }
        if (holder != null) {
            TextView subscribeText = holder != null ? (TextView) holder.getViewOrNull(R.id.tv_subscribe) : null;
            if (subscribeText != null) {
                subscribeText.setVisibility(View.VISIBLE);
            }
            if (subscribeText != null) {
                // Uses gkd_subscribe here, where SearchTopicCard uses gkd_topic_subscription.
                subscribeText.setText(getContext().getString(R.string.gkd_subscribe));
            }
            if (subscribeText != null) {
                subscribeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            }
        }
        if (holder != null) {
            TextView subscribedText = holder != null ? (TextView) holder.getViewOrNull(R.id.tv_subscribed) : null;
            if (subscribedText != null) {
                subscribedText.setVisibility(View.GONE);
            }
        }
    }
}
