/*
 * Vertical LinearLayoutManager that pages one item at a time. Attaching to a RecyclerView also
 * attaches a PagerSnapHelper, which settles scrolling on a single item. When scrolling goes idle,
 * the snapped item's position is compared with the last reported one. If it differs, it is sent to
 * the OnViewPagerListener along with a flag for the last item.
 */
package com.mivonex.gkd.widget;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    private boolean canScroll = true;

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is allowed only when canScroll is true and the base manager also
        // allows it.
        return canScroll && super.canScrollVertically();
    }


    private RecyclerView recyclerView;

    private RecyclerView.OnChildAttachStateChangeListener attachListener;

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping depends on this call. The view is also kept so that the child attach listener
        // can be removed on detach.
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        if (attachListener != null) recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }


    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView.removeOnChildAttachStateChangeListener(attachListener);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // findSnapView returns null when there is no child to snap to, and then nothing is
                // reported.
                View view = snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }
                if (view != null) {
                    int position = getPosition(view);
                    // currentPosition starts at 0, so settling on the first item at start reports
                    // nothing, and it is updated only while a listener is set. Example: with 5
                    // items, settling on index 4 calls onPageSelected(4, true) once, and a later
                    // idle on index 4 is skipped.
                    if (pageListener != null && currentPosition != position) {
                        pageListener.onPageSelected(position, position == getItemCount() - 1);
                        currentPosition = position;
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                snapHelper.findSnapView(this);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                snapHelper.findSnapView(this);
                break;
        }
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }


    private int currentPosition;

    private OnViewPagerListener pageListener;

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.pageListener = listener;
    }

    protected ViewPagerLayoutManager() {
        // The single-argument base constructor sets vertical orientation without a reversed
        // layout.
        super(null);
    }
}
