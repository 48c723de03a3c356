/*
 * Binds tag strings into grid cells with the same even/odd end-margin rule as the film grid. While
 * the adapter is in selectable mode, every cell also shows a delete button.
 */
package com.mivonex.gkd.adapter.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.quatanix.basic.utils.ScreenKt;

import kotlin.jvm.internal.Intrinsics;

public final class SelectableTagAdapter extends FragmentRecyclerAdapter<String> {
    /**
     * Edit-mode flag, false at start, read on each bind to show or hide tvDel.
     */
    private boolean selectable;

    public SelectableTagAdapter() {
        super(R.layout.gkd_item_rv_selectable_tag);
        // tvDel and rl_history are registered as child-click views, so taps on either are reported
        // to the adapter's child-click listener.
        addChildClickViewIds(R.id.tvDel, R.id.rl_history);
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Rebinds every row, so the delete buttons appear or disappear on all shown cells at once
        // rather than only on rows bound later.
        notifyDataSetChanged();
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    @Override
    protected void bindItem(BaseRVHolder baseRVHolder, String tagName) {
        Intrinsics.checkParameterIsNotNull(baseRVHolder, "holder");
        ViewGroup.LayoutParams layoutParams = baseRVHolder.itemView.getLayoutParams();
        if (!(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            layoutParams = null;
        }
        GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) layoutParams;
        if (baseRVHolder.getAdapterPosition() % 2 == 0) {
            if (gridParams != null) {
                gridParams.setMarginEnd(ScreenKt.dpToPx(15.0f));
            }
        } else if (gridParams != null) {
            gridParams.setMarginEnd(ScreenKt.dpToPx(0.0f));
        }
        View itemView = baseRVHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        itemView.setLayoutParams(gridParams);
        baseRVHolder.setText(R.id.tag_name, tagName);
        baseRVHolder.setVisible(R.id.tvDel, this.selectable);
    }
}
