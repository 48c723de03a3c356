/*
 * Shows each string in tag_name after passing it through StringUtil's headline formatting; a null
 * holder skips the bind.
 */
package com.mivonex.gkd.adapter.grid;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.utils.StringUtil;

public final class StringAdapter extends FragmentRecyclerAdapter<String> {
    public StringAdapter() {
        super(R.layout.gkd_item_tag_picker);
    }

    @Override
    protected void bindItem(BaseRVHolder baseRVHolder, String s) {
        if (baseRVHolder != null) {
            baseRVHolder.setText(R.id.tag_name, StringUtil.INSTANCE.createHeadlineText(s));
        }
    }
}
