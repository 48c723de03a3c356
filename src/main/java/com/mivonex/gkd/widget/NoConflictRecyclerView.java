/*
 * Decides for each touch gesture whether the parent may take the drag. ACTION_DOWN stores the down
 * point and blocks the parent. Each move compares the total travel on both axes with the layout
 * manager's scroll direction, and up or cancel frees the parent again. All of this runs before
 * RecyclerView handles the event itself.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that keeps a drag along its own scroll direction: once the move is mostly along
 * that axis the parents may not intercept it; a move across it is left to the parents.
 */
public class NoConflictRecyclerView extends RecyclerView {
    private float downX;
    private float downY;

    public NoConflictRecyclerView(Context context) {
        this(context, null);
    }

    public NoConflictRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoConflictRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocking on down stops the parent from intercepting before the drag direction is
                // known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Distances are measured from the down point, not from the last move, so the
                // decision uses the whole drag so far.
                float dy = Math.abs(ev.getY() - downY);
                LayoutManager manager = getLayoutManager();
                // Without a layout manager the list is treated as horizontal.
                boolean vertical = manager != null && manager.canScrollVertically();
                // Ties go to this list: in a vertical list dx 10, dy 10 keeps the drag here, while
                // dx 12, dy 5 lets the parent take it.
                boolean alongOwnAxis = vertical ? dy >= dx : dx >= dy;
                // Re-evaluated on every move, so the same gesture can be handed to the parent
                // partway through.
                getParent().requestDisallowInterceptTouchEvent(alongOwnAxis);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released so the next gesture starts with the parent free to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
