/*
 * Grid decoration that spaces columns like the column-only variant and also spaces rows. With
 * includeEdge, the first row gets top spacing and every item gets bottom spacing. Otherwise each
 * row after the first gets top spacing only. Columns come from position modulo spanCount.
 */
package com.mivonex.gkd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    private int startOffset = 0;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position - startOffset < 0) {
            return;
        }
        int column = (position - startOffset) % spanCount;

        String log = "getItemOffsets" + column;

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Uses the raw adapter position, so with spanCount 3 the items at positions 0 to 2
            // form the top row.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, spanCount 3 and spacing 30 give left/right 0/20, 10/10 and 20/0: the
            // outer edges are 0 and each gap is 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
