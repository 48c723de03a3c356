/*
 * Flexbox layout manager that reports it cannot scroll vertically, so a RecyclerView using it
 * never scrolls on that axis.
 */
package com.mivonex.gkd.widget;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

public final class CustomFlexboxLayoutManager extends FlexboxLayoutManager {
    public CustomFlexboxLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
