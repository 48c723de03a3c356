package com.example.swipelib.official;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hit tests used to decide whether a horizontal drag belongs to swipe-back.
 */
public final class SwipeUtils {
    private SwipeUtils() {
    }

    /**
     * True when the touch point lies on a visible view inside root that can scroll to the left
     * (content to its left) or that is an IScroll; such a drag belongs to that view.
     */
    public static boolean isTouchOnScrollableView(View root, MotionEvent ev) {
        if (root == null || ev == null) {
            return false;
        }
        return findScrollable(root, (int) ev.getRawX(), (int) ev.getRawY());
    }

    private static boolean findScrollable(View view, int rawX, int rawY) {
        if (view.getVisibility() != View.VISIBLE || !isInside(view, rawX, rawY)) {
            return false;
        }
        if (view instanceof IScroll || view.canScrollHorizontally(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (findScrollable(group.getChildAt(i), rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isInside(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(rawX, rawY);
    }
}
