/*
 * Binds each TagVO to a row inflated from gkd_item_topic_tag and writes the tag's name into the
 * row's tagName text view.
 */
package com.mivonex.gkd.adapter2;

import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.TagVO;

/**
 * Tags of a topic, one chip each showing the tag's name.
 */
public final class TagAdapter extends FragmentRecyclerAdapter<TagVO> {

    public TagAdapter() {
        super(R.layout.gkd_item_topic_tag);
    }

    @Override
    protected void convert(BaseRVHolder helper, TagVO item) {
        // A null holder, or a row with no tagName view, leaves the row as it is, and a null item
        // clears the text.
        TextView tagName = helper != null ? (TextView) helper.getViewOrNull(R.id.tagName) : null;
        if (tagName != null) {
            tagName.setText(item != null ? item.getName() : null);
        }
    }
}
