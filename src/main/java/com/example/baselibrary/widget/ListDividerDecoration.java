/*
 * Item decoration for a RecyclerView that reserves a gap of thickness pixels per item and paints a
 * solid bar of the given color after each child. getItemOffsets decides where the gap sits, and an
 * optional OffsetProvider replaces it with a bottom gap per adapter position. onDraw draws bars
 * below children for VERTICAL and to their right otherwise.
 */
package com.example.baselibrary.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private int orientation = RecyclerView.VERTICAL;
    private int color;
    private int thickness;
    /**
     * Read as a flag. In offsets, 0 puts each item's gap before it and any other value puts it
     * after. In drawing, only 1 drops the last bar.
     */
    private int excludeLast;
    private Paint paint;

    public ListDividerDecoration(int orientation, int color, int thickness, int excludeLast) {
        this.orientation = orientation;
        this.color = color;
        this.thickness = thickness;
        this.excludeLast = excludeLast;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(orientation == RecyclerView.VERTICAL) {
            if(excludeLast == 0) {
                outRect.set(0,  thickness, 0, 0);
            }else{
                outRect.set(0,  0, 0, thickness);
            }
        } else {
            if(excludeLast == 0) {
                outRect.set(thickness, 0, 0, 0);
            }else {
                outRect.set(0,  0, thickness, 0);
            }
        }
        // The provider replaces the whole Rect, whatever the orientation, with only a bottom gap
        // for this item's adapter position.
        if(offsetProvider != null) {
            outRect.set(0, 0, 0, offsetProvider.getOffset(parent.getChildAdapterPosition(view)));
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        }else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Bars sit right below each child, after its bottom margin, and span the list's padded width:
     * a child ending at 300 with margin 8 and thickness 2 gets a bar from 308 to 310. childCount
     * counts only attached children, so with excludeLast 1 the skipped bar is the last one laid
     * out.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        childCount = excludeLast == 1 ? (childCount -1) : childCount;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + thickness;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Same as drawVertical turned sideways: each bar starts at a child's right edge plus its right
     * margin and spans the padded height.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        childCount = excludeLast == 1 ? (childCount -1) : childCount;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + thickness;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    private OffsetProvider offsetProvider;

    public ListDividerDecoration setOffsetProvider(OffsetProvider offsetProvider) {
        this.offsetProvider = offsetProvider;
        return this;
    }

    public interface OffsetProvider {
        int getOffset(int position);
    }
}
