/*
 * Shows one tag name per item_label_circle row and opens the label screen for that tag when its
 * tag_ll container is tapped; a null tag binds nothing.
 */
package com.mivonex.gkd.adapter2;

import android.view.View;
import android.widget.LinearLayout;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.TagVO;
import com.mivonex.gkd.ui.label.activity.LabelsActivity;

/**
 * <p>
 * 标签
 */
public final class LabelAdapter extends FragmentRecyclerAdapter<TagVO> {

    public LabelAdapter() {
        super(R.layout.item_label_circle);
    }

    @Override
    protected void bindItem(BaseRVHolder holder, final TagVO tag) {
        if (tag != null) {
            if (holder != null) {
                holder.setText(R.id.tv_label, tag.getName());
            }
            if (holder != null) {
                LinearLayout tagLayout = (LinearLayout) holder.getView(R.id.tag_ll);
                if (tagLayout != null) {
                    tagLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures this row's tag, so the screen opens with its
                            // id as a Long, a null middle argument and its name.
                            LabelsActivity.Companion.launch(getContext(), Long.valueOf(tag.getId()), null, tag.getName());
                        }
                    });
                }
            }
        }
    }
}
