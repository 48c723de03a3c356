/*
 * Binds each TopicHeadColumnVO to an item_topic_head_column row. The row gets a tag label chosen
 * by the item's type and the item's title as content. Every row except the last gets a 12dp bottom
 * gap.
 */
package com.mivonex.gkd.topic;

import android.widget.LinearLayout;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.bean.home.TopicHeadColumnVO;

import kotlin.jvm.internal.Intrinsics;

public final class TopicHeadColumnAdapter extends FragmentRecyclerAdapter<TopicHeadColumnVO> {
    public TopicHeadColumnAdapter() {
        super(R.layout.item_topic_head_column);
    }

    @Override
    protected void convert(BaseRVHolder holder, TopicHeadColumnVO item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        LinearLayout ll_bg = (LinearLayout) holder.getView(R.id.ll_bg);
        // Padding is set on both branches because recycled holders keep old padding. With 3 items,
        // positions 0 and 1 get 12dp and position 2 gets 0.
        if (holder.getLayoutPosition() == getData().size() - 1) {
            ll_bg.setPadding(0, 0, 0, 0);
        } else {
            ll_bg.setPadding(0, 0, 0, ScreenKt.dpToPx(12F));
        }
        String tagStr;
        // Type 1 selects the toping label; any other type value gets the placard label.
        if (item.getType() == 1) {
            tagStr = getContext().getString(R.string.gkd_topic_toping);
        } else {
            tagStr = getContext().getString(R.string.gkd_topic_placard);
        }
        Intrinsics.checkExpressionValueIsNotNull(tagStr, "if (item.type == 1) {\n  \u2026_topic_placard)\n        }");
        holder.setText(R.id.tv_tag, tagStr).setText(R.id.tv_content, item.getTitle());
    }
}
