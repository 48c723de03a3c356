/*
 * Lists topics for choosing one. Each row shows a rounded image, a hashtag title, and the hot and
 * view counts. The row also shows either the choose or the not-choose label, depending on whether
 * its name equals selectedName. Both labels and the row container are registered as child-click
 * views, so selection is handled through the base adapter's child-click listener. setSelectedName
 * only stores the name, and rows show it after the next rebind.
 */
package com.mivonex.gkd.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import kotlin.jvm.internal.Intrinsics;

public final class TopicChooseAdapter extends FragmentRecyclerAdapter<Topic> {
    /**
     * null until setSelectedName is called. Matching is by name, so every topic whose name equals
     * it is shown as chosen.
     */
    private String selectedName;

    public TopicChooseAdapter() {
        super(R.layout.gkd_item_topic_choose);
        // Taps on these IDs are reported through the base adapter's child-click listener, not
        // handled in this class.
        addChildClickViewIds(new int[]{R.id.tv_choose_me, R.id.tv_not_choose_me, R.id.rl_topic});
    }

    public final void setSelectedName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        selectedName = name;
    }

    @Override
    protected void convert(BaseRVHolder holder, Topic item) {
        // Uses 5 dp rounded corners on all four corners. Only addrImg is loaded here, with no
        // coverImg fallback.
        ImageUtil.loadRoundedImage((ImageView) (holder != null ?
                        holder.getView(R.id.iv_topic) :
                        null),
                item != null ? item.getAddrImg() : null, ScreenKt.dpToPx(5.0f),
                RoundedCornersTransformation.CornerType.ALL);
        if (holder != null) {
            // setText returns the holder, so the second setText is chained on the result.
            BaseViewHolder holderResponse = holder.setText(R.id.tv_topic_title, new StringBuilder()
                    .append('#')
                    .append(item != null ? item.getName() : null)
                    .toString());

            if (holderResponse != null) {
                // Builds the text from the formatted post count placed into the
                // gkd_content_hot_num format, then two spaces, then the formatted view count with
                // the gkd_watch suffix.
                holderResponse.setText(
                        R.id.tv_topic_hot,
                        new StringBuilder()
                                .append(getContext() != null ? getContext().getString(R.string.gkd_content_hot_num,
                                        (item != null ? NumberUtils.formatCount(item.getPostCount()) : null)) :
                                        null)
                                .append("  ")
                                .append(item != null ? NumberUtils.formatCount(item.getPostViewCount()) : null)
                                .append(getContext() != null ? getContext().getString(R.string.gkd_watch) : null)
                                .toString()
                );
            }

        }

        // areEqual treats two nulls as equal, so before a name is set, any topic with a null name
        // shows as chosen.
        if (Intrinsics.areEqual(selectedName, item != null ? item.getName() : null)) {
            if (holder != null) {
                TextView tvChooseMe = (TextView) holder.getView(R.id.tv_choose_me);
                if (tvChooseMe != null) {
                    tvChooseMe.setVisibility(View.GONE);
                }
            }

            if (holder != null) {
                TextView tvNotChooseMe = (TextView) holder.getView(R.id.tv_not_choose_me);
                if (tvNotChooseMe != null) {
                    tvNotChooseMe.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (holder != null) {
                TextView tvChooseMe = (TextView) holder.getView(R.id.tv_choose_me);
                if (tvChooseMe != null) {
                    tvChooseMe.setVisibility(View.VISIBLE);
                }
            }

            if (holder != null) {
                TextView tvNotChooseMe = (TextView) holder.getView(R.id.tv_not_choose_me);
                if (tvNotChooseMe != null) {
                    tvNotChooseMe.setVisibility(View.GONE);
                }
            }

        }

        // The label texts come from string resources on every bind; if the context is null, they
        // are set to null.
        if (holder != null)
            holder.setText(R.id.tv_choose_me, getContext() != null ? getContext().getString(R.string.gkd_choose_me) :
                    null);

        if (holder != null)
            holder.setText(R.id.tv_not_choose_me, getContext() != null ? getContext().getString(R.string
                    .gkd_not_choose_me) : null);

    }
}
