/*
 * Binds a plain topic row of the mixed topic list, view type 0. The row shows an avatar, title,
 * counts line, a fixed enter button, a hot icon and an optional tag chip, all read from the bean's
 * Topic. Every view state is set on each bind, so a recycled holder is fully overwritten.
 */
package com.mivonex.gkd.ui.find.topic;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.utils.ResourceUtils;
import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.WeakFragmentBaseAdapter;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.ui.find.ComplexTopicBean;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;

public final class TopicProvider extends WeakFragmentBaseAdapter<ComplexTopicBean> {

    @Override
    public void convert(BaseViewHolder helper, ComplexTopicBean items) {
        ImageView topicImg = (ImageView)helper.getView(R.id.img_topic);
        Topic item = items.getTopicBean();
        // TextUtils.isEmpty is true for both null and empty text, so a topic without an address
        // image falls back to its cover image. With a null topic, both calls pass null.
        if(TextUtils.isEmpty(item !=null? item.getAddrImg():null)) {
            ImageUtil.loadTopicAvatar(topicImg.getContext(), topicImg, item!=null?item.getCoverImg():null);
        } else {
            ImageUtil.loadTopicAvatar(topicImg.getContext(), topicImg, item!=null?item.getAddrImg():null);
        }

        // Title and counts line are set in one chain. The counts line is the hot-number string
        // around the formatted post count, then two spaces, the formatted view count and the watch
        // suffix.
        helper.setText(R.id.tv_topic_title, String.valueOf(item!=null?item.getName():null)).setText(R.id.tv_topic_watch, (new StringBuilder()).append(this.getContext().getString(R.string.gkd_content_hot_num, new Object[] {item!=null?NumberUtils.formatCount(item.getPostCount()):null})).append("  ").append(item!=null?NumberUtils.formatCount(item.getPostViewCount()):null).append(this.getContext().getString(R.string.gkd_watch)).toString());
        // The hot icon is hidden at adapter positions 0 and 1 and shown from position 2 onward;
        // for example, the third row shows it.
        if(helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1) {
            helper.getView(R.id.img_hot).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.img_hot).setVisibility(View.VISIBLE);
        }

        TextView btnSubscribe = (TextView)helper.getView(R.id.tv_select);
        MaterialButton tagButton = (MaterialButton)helper.getView(R.id.btn_tag);
        // The button always gets the orange enter style at 16sp, whatever the follow state, and it
        // is restyled on every bind.
        btnSubscribe.setText(this.getContext().getString(R.string.gkd_enter));
        btnSubscribe.setTextColor(ResourceUtils.getColor(R.color.color_ffa203));
        btnSubscribe.setBackgroundResource(R.drawable.background_yellow_stroke_5);
        btnSubscribe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        // Tab picks the chip: 1 is hot in red, 2 is activity in orange, 3 is new in blue. Null or
        // any other value, such as 4, hides the chip.
        Integer tab = item!=null? item.getTab():null;
        if(tab != null && tab.intValue() == 1) {
            tagButton.setVisibility(View.VISIBLE);
            tagButton.setText((CharSequence)this.getContext().getString(R.string.gkd_hot));
            tagButton.setTextColor(ResourceUtils.getColor(R.color.color_f42c5e));
            tagButton.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_1af42c5e)));
        } else if(tab != null && tab.intValue() == 2) {
            tagButton.setVisibility(View.VISIBLE);
            tagButton.setText(this.getContext().getString(R.string.gkd_activity));
            tagButton.setTextColor(ResourceUtils.getColor(R.color.color_ffa203));
            tagButton.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_1afea203)));
        } else if(tab != null && tab.intValue() == 3) {
            tagButton.setVisibility(View.VISIBLE);
            tagButton.setText(this.getContext().getString(R.string.gkd_new));
            tagButton.setTextColor(ResourceUtils.getColor(R.color.color_207CFF));
            tagButton.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_1a207cff)));
        } else {
            tagButton.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType() {
        // Must match the complex type of plain topic beans, which ComplexTopicAdapter uses to
        // choose this provider.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_topic_complex_topic;
    }
}
