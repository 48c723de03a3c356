/*
 * Reserves gaps between the cells of a RecyclerView laid out by GridLayoutManager or
 * StaggeredGridLayoutManager, and paints them with one solid color. getItemOffsets sizes the
 * space. It splits the horizontal spacing between each item's two sides by column, and adds a
 * bottom gap to every row except the last, using getSpanCount and isLastRow. onDraw then fills
 * strips below and to the right of each attached child with the paint built in the constructor, so
 * the color shows in that reserved space.
 */
package com.example.baselibrary.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @Describe:
 * 分割线的高度+color = 设置了margin展示出来背景色
 * 设置分割控件的大小,一定是加入的个数正好是一行,最后一行的控件宽度才不会被撑开,类似扩张开来的margin
 */


public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap size in pixels, used both for the item offsets and as the thickness of the painted
     * strips.
     */
    private int spacing;
    private Paint dividerPaint;

    public GridSpacingItemDecoration(int spacing, int dividerColor) {
        this.spacing = spacing;

        // 初始化画笔
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 画分割控件
     */
    private void drawSpacing(Canvas canvas, RecyclerView parent) {
        // Only attached children are visited, and each one gets one strip under it and one strip
        // to its right.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams para = (RecyclerView.LayoutParams) child.getLayoutParams();

            //画下边距
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom() + para.bottomMargin;
            int bottom = top + spacing;

            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }

            //画右边距
            top = child.getTop();
            // The right strip runs down to the bottom edge plus spacing, so it also covers the
            // corner square beside the bottom strip.
            bottom = child.getBottom() + spacing;
            left = child.getRight() + para.rightMargin;
            right = left + spacing;
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * For GridLayoutManager, the row count is childCount divided by spanCount, rounded up. With 7
     * items and 3 spans there are 3 rows, so position 6 is in the last row and position 5 is not.
     */
    private boolean isLastRow(RecyclerView parent,
                              int pos,
                              int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int lines = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;
            return lines == (pos / spanCount) + 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // In a vertical staggered grid, the last row starts at the final partial group, or
                // one full row back when the count divides evenly. With 3 spans, 7 items give 6
                // and 6 items give 3.
                int lastSpanSize = childCount % spanCount == 0 ? childCount - spanCount : childCount - childCount % spanCount;
                return pos >= lastSpanSize;
            }
            else {
                // A horizontal staggered grid treats every spanCount-th position as the last row.
                return (pos + 1) % spanCount == 0;
            }
        }
        return false;
    }

    /**
     * 获取view四个方向的偏移定义
     *
     * @param outRect outRect 用于指定view 四个边 偏移值
     * @param view    item view
     * @param parent  RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //设置分割线和间距

        //布局参数可以拿到index和span
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        // The column is taken as position % spanCount, which only matches the layout when each
        // item occupies a single span.
        int position = lp.getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        //当前控件是否在最后一行中
        int childCount = parent.getAdapter().getItemCount();
        boolean isLastRow = isLastRow(parent, position, spanCount, childCount);
        boolean isLastColumn = isLastColumn(parent, position, spanCount, childCount);

        //计算左、右边距
        int left = (spanCount - 1) * spacing / spanCount;
        int right = left;

        //计算最左侧和最右侧 中间的控件分配的左右边距
        left = position % spanCount * (spacing - left);
        right = right - left;

        // The bottom gap is left off the last row so nothing is added below the grid.
        outRect.set(left, 0, right, isLastRow ? 0 : spacing);


    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //画分割线
        drawSpacing(c, parent);
    }

    /**
     * 当前控件是否时当前行的最后一个
     */
    private boolean isLastColumn(RecyclerView parent,
                                 int pos,
                                 int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                int lastSpanSize = childCount % spanCount == 0 ? childCount : childCount - childCount % spanCount;
                return pos >= lastSpanSize;
            }
        }
        return false;
    }


    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }


}
