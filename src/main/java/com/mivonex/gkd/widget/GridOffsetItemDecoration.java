/*
 * RecyclerView decoration that gives each grid item left and right insets by column, so horizontal
 * gaps come out equal; it sets no vertical offsets. The column is the adapter position modulo
 * spanCount, which assumes every item spans one column.
 */
package com.mivonex.gkd.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridOffsetItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    private int startOffset = 0;

    public GridOffsetItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // getChildAdapterPosition gives NO_POSITION (-1) for a view without a bound position, and
        // the rect is then left untouched.
        if (position - startOffset < 0) {
            return;
        }
        int column = (position - startOffset) % spanCount;
        String log = "getItemOffsets" + column;

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: the columns get left/right 30/10, 20/20 and
            // 10/30, so the outer edges and every gap between items are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
    }
}
