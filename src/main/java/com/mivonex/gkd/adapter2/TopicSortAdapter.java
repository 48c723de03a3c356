/*
 * Binds the side navigation of topic categories in item_topic_sort rows, writing the name and
 * painting the row as selected or not from isSelected. A selected row gets a white background and
 * an FEA203 title; others get an f7f7f7 background and a 666666 title.
 */
package com.mivonex.gkd.adapter2;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.TopicSortItemBean;

/**
 * <p>
 * 话题导航
 */
public final class TopicSortAdapter extends FragmentRecyclerAdapter<TopicSortItemBean> {

    public TopicSortAdapter() {
        super(R.layout.item_topic_sort);
    }

    @Override
    protected void bindItem(BaseRVHolder holder, TopicSortItemBean info) {
        if (holder != null) {
            // A null info or name shows the text "null", since null plus "" is that string.
            holder.setText(R.id.title, (info != null ? info.getName() : null) + "");
        }
        // A null info leaves the colors from the row's previous binding in place.
        if (info != null) {
            // Each branch sets both background and title color, so switching selection on a reused
            // row repaints it fully.
            if (info.isSelected()) {
                if (holder != null) {
                    RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.item_normal);
                    if (relativeLayout != null) {
                        relativeLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffffff));
                    }
                }
                if (holder != null) {
                    TextView textView = (TextView) holder.getView(R.id.title);
                    if (textView != null) {
                        textView.setTextColor(ResourceUtils.getColor(R.color.color_FEA203));
                    }
                }
            } else {
                if (holder != null) {
                    RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.item_normal);
                    if (relativeLayout != null) {
                        relativeLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_f7f7f7));
                    }
                }
                if (holder != null) {
                    TextView textView = (TextView) holder.getView(R.id.title);
                    if (textView != null) {
                        textView.setTextColor(ResourceUtils.getColor(R.color.color_666666));
                    }
                }
            }
        }
    }
}
