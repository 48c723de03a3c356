/*
 * Binds a search-result row for a single topic. The first entry of the ComplexBean's topic list
 * fills the image, the name, a line of post and view counts, and either a subscribe or a
 * subscribed label. A tap on the content area opens TopicDetailActivityV3 for that topic. With no
 * topic, the name and description are cleared and the subscribe label is shown with a null tag.
 */
package com.mivonex.gkd.complex.feedimage;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.utils.StringUtil;
import com.quatanix.basic.utils.ScreenKt;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import kotlin.collections.CollectionsKt;

public final class SearchTopicCard extends com.chad.library.adapter.base.provider.BaseItemProvider<ComplexBean> {

    @Override
    public int getLayoutId() {
        return R.layout.gkd_topic_item_holder;
    }

    @Override
    public int getItemViewType() {
        // Must differ from the view types of the other providers on the same multi-type adapter.
        return 7;
    }

    @Override
    public void convert(BaseViewHolder helper, ComplexBean item) {
        List<Topic> searchTopics = item.getSearchTopics();
        // Only index 0 is used; for an empty or null list the topic is null, which sends the rest
        // of the method down its no-topic branches.
        Topic topic = searchTopics != null ? CollectionsKt.getOrNull(searchTopics, 0) : null;
        // A fixed query suffix is appended to the image address only when one exists; otherwise
        // null is passed. All corners are rounded by 5 dp.
        ImageUtil.loadRoundedImage((ImageView) helper.getViewOrNull(R.id.iv_topic_image),
                (topic != null && topic.getAddrImg() != null ? topic.getAddrImg() + "?imageView2/1/w/60/h/60" : null), ScreenKt.dpToPx(5.0F), RoundedCornersTransformation.CornerType.ALL);
        if (topic != null) {
            BaseViewHolder textView = helper.setText(R.id.tv_name, StringUtil.INSTANCE.createHeadlineText(topic.getName()));
            StringBuilder sb = new StringBuilder();
            // The description is the formatted post count inside the hot-number string, two
            // spaces, then the formatted view count followed by the watch string.
            sb.append(getContext().getString(R.string.gkd_content_hot_num, NumberUtils.formatCount(topic.getPostCount())));
            sb.append("  ");
            sb.append(NumberUtils.formatCount(topic.getPostViewCount()));
            Context context = getContext();
            sb.append(context != null ? context.getString(R.string.gkd_watch) : null);
            if (textView.setText(R.id.tv_desc, sb.toString()) == null) {
                helper.setText(R.id.tv_name, "");
            }
        } else {
            helper.setText(R.id.tv_name, "");
            helper.setText(R.id.tv_desc, "");
        }
        View viewOrNull = helper.getViewOrNull(R.id.view_content);
        if (viewOrNull != null) {
            // Set on every bind, so it replaces any listener left by the item this recycled view
            // showed before.
            viewOrNull.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (topic != null) {
                        TopicDetailActivityV3.Companion.start(SearchTopicCard.this.getContext(), Long.valueOf(topic.getId()), topic.getName());
                    }
                }
            });
        }
        // Only a true isFollow counts as followed; a null topic takes the subscribe branch below.
        if (topic != null && true == topic.isFollow()) {
            TextView subscribeText = (TextView) helper.getViewOrNull(R.id.tv_subscribe);
            if (subscribeText != null) {
                subscribeText.setVisibility(View.GONE);
            }
            TextView subscribedText = (TextView) helper.getViewOrNull(R.id.tv_subscribed);
            if (subscribedText != null) {
                subscribedText.setVisibility(View.VISIBLE);
            }
            if (subscribedText != null) {
                Context context = getContext();
                subscribedText.setText(context != null ? context.getString(R.string.gkd_topic_subscriptioned) : null);
            }
            if (subscribedText != null) {
                // 14 sp for the subscribed label and 16 sp for subscribe, the same sizes
                // TopicItemHolder uses.
                subscribedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            }
            // Returns early so the subscribe branch below, which also sets the tag, does not run.
            return;
        }

        TextView subscribeText = (TextView) helper.getViewOrNull(R.id.tv_subscribe);
        if (subscribeText != null) {
            subscribeText.setVisibility(View.VISIBLE);
        }
        if (subscribeText != null) {
            Context context2 = getContext();
            subscribeText.setText(context2 != null ? context2.getString(R.string.gkd_topic_subscription) : null);
        }
        if (subscribeText != null) {
            subscribeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }
        if (subscribeText != null) {
            // The subscribe label carries the topic as its tag; the tag is null when there is no
            // topic.
            subscribeText.setTag(topic);
        }
        TextView subscribedText = (TextView) helper.getViewOrNull(R.id.tv_subscribed);
        if (subscribedText != null) {
            subscribedText.setVisibility(View.GONE);
        }
    }
}
