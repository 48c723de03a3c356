/*
 * Binds tag reward rows with the title, a plus-prefixed score and the update time. Each setText is
 * chained on the holder returned by the previous one.
 */
package com.mivonex.gkd.adapter.task;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.task.TagRecord;

public final class TagRecordAdapter extends FragmentRecyclerAdapter<TagRecord> {
    public TagRecordAdapter() {
        super(R.layout.gkd_item_tag_radiation);
    }

    @Override
    protected void bindItem(BaseRVHolder baseRVHolder, TagRecord tagRecord) {
        String emptyValue = null;
        if (baseRVHolder != null) {
            BaseViewHolder titleHolder = baseRVHolder.setText(R.id.mTv_itemAdsName, tagRecord != null ? tagRecord.getTitle() : null);
            if (titleHolder != null) {
                // The char '+' is joined to the string by concatenation, so a score of 10 shows
                // "+10" and a null record shows "+null".
                BaseViewHolder scoreHolder = titleHolder.setText(R.id.mTv_item_tagAwardScore, '+' + String.valueOf(tagRecord != null ? Integer.valueOf(tagRecord.getScore()) : null));
                if (scoreHolder != null) {
                    // A null record passes null as the date text.
                    scoreHolder.setText(R.id.mTv_date, tagRecord != null ? tagRecord.getUpdatedAt() : emptyValue);
                }
            }
        }
    }
}
