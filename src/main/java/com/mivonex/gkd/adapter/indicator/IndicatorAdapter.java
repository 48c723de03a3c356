/*
 * Binds a list of drawable resource ids into icon cells. The current data size is used to find the
 * last cell, whose tv_enter_app label is the only one shown.
 */
package com.mivonex.gkd.adapter.indicator;

import android.view.View;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Row of icons given as drawable resource ids. Taps on tv_enter_app are reported as clicks.
 */
public final class IndicatorAdapter extends FragmentRecyclerAdapter<Integer> {
    public IndicatorAdapter() {
        super(R.layout.gkd_item_indicator);
        addChildClickViewIds(R.id.tv_enter_app);
    }

    @Override
    protected void bindItem(BaseRVHolder baseRVHolder, Integer iconRes) {
        if (baseRVHolder != null) {
            TextView textView = (TextView) baseRVHolder.getView(R.id.tv_enter_app);
            // INVISIBLE rather than GONE keeps the label's space, so every cell has the same size.
            // With three items, positions 0 and 1 hide the label and position 2 shows it.
            if (textView != null) {
                // only the last item shows its label
                textView.setVisibility(baseRVHolder.getLayoutPosition() == getData().size() - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }
        if (baseRVHolder != null) {
            // A null resource id throws instead of leaving the icon empty.
            if (iconRes != null) {
                baseRVHolder.setImageResource(R.id.icon, iconRes.intValue());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }
}
