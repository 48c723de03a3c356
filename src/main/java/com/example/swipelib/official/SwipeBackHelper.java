package com.example.swipelib.official;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives an activity swipe-back: call onActivityCreate in onCreate and onPostCreate in
 * onPostCreate, or enable(activity) once its content is set.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;
    private Drawable windowBackground;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes the window background transparent so the activity below shows while dragging;
     * the original background is moved onto the content in onPostCreate.
     */
    public void onActivityCreate() {
        windowBackground = activity.getWindow().getDecorView().getBackground();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
        View content = activity.findViewById(android.R.id.content);
        if (content != null && content.getBackground() == null) {
            content.setBackground(windowBackground);
        }
    }

    public View findViewById(int id) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * Turns swipe-back on for an activity whose content is already set; an activity that already
     * has a SwipeBackLayout just gets its gesture enabled.
     */
    public static void enable(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View first = decor.getChildCount() > 0 ? decor.getChildAt(0) : null;
        if (first instanceof SwipeBackLayout) {
            ((SwipeBackLayout) first).setEnableGesture(true);
            return;
        }
        SwipeBackHelper helper = new SwipeBackHelper(activity);
        helper.onActivityCreate();
        helper.onPostCreate();
    }
}
