/*
 * A CoordinatorLayout behavior that stacks a child below an anchor view. It measures the child
 * with the anchor's height and margins, and optionally a second anchor's, counted as used space.
 * It then lays the child out normally and shifts it down by the anchor's bottom. Both anchor ids
 * come from XML attributes, and declaring the first anchor as a dependency makes CoordinatorLayout
 * handle it before the child.
 */
package com.mivonex.gkd.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mivonex.gkd.R;

public class ViewAnchorBehavior extends CoordinatorLayout.Behavior<View> {
    private int anchorId;
    private int secondAnchorId;
    private int offset = 0;

    public ViewAnchorBehavior() {
    }

    public ViewAnchorBehavior(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.view_anchor_behavior, 0, 0);
        // Missing attributes give id 0; the no-argument constructor also leaves both ids at 0.
        anchorId = typedArray.getResourceId(0, 0);
        secondAnchorId = typedArray.getResourceId(1, 0);
        typedArray.recycle();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Only the first anchor is a dependency; the second is read only while measuring.
        return anchorId == dependency.getId();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View anchorView = parent.findViewById(anchorId);

        if (anchorView == null) {
            // Returning false lets CoordinatorLayout apply its default layout to the child.
            return false;
        }

        int top = anchorView.getBottom() + offset;
        try {
            parent.onLayoutChild(child, layoutDirection);
            // The default layout runs first, then the child is shifted down by the anchor's bottom
            // plus offset. For example, an anchor ending at 400 moves the child 400 down from its
            // default top.
            child.offsetTopAndBottom(top);
        } catch (Exception e) {
            // A failure is printed and true is still returned, so CoordinatorLayout does not run
            // its default layout for the child.
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {

        View anchorView = parent.findViewById(anchorId);
        if (anchorView == null) {
            // Returning false falls back to the default measurement.
            return false;
        }
        // Starts from the child's own top margin; the anchor's layout params must be
        // MarginLayoutParams.
        int usedHeight = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).topMargin;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
        usedHeight += layoutParams.topMargin + layoutParams.bottomMargin;
        usedHeight += anchorView.getMeasuredHeight();

        View secondAnchorView = parent.findViewById(secondAnchorId);

        if (secondAnchorView != null) {
            // With a second anchor, the incoming heightUsed is replaced by the second anchor's
            // margins plus the second anchor's height.
            layoutParams = (ViewGroup.MarginLayoutParams) secondAnchorView.getLayoutParams();
            heightUsed = layoutParams.topMargin + layoutParams.bottomMargin;
            heightUsed += secondAnchorView.getMeasuredHeight();
        }
        // For example, a child top margin of 8, an anchor height of 400, a second anchor height of
        // 120, zero anchor margins and offset 0 reserve 528 pixels of the parent's height.
        parent.onMeasureChild(
                child,
                parentWidthMeasureSpec, 0,
                parentHeightMeasureSpec,
                heightUsed + usedHeight + offset
        );
        return true;
    }

}
