/*
 * A FrameLayout that detects the soft keyboard by measuring how far the activity window's visible
 * frame shrinks on each global layout. The first frame bottom it sees becomes the baseline, a drop
 * of at least THRESHOLD pixels counts as the keyboard being shown, and listeners are told only
 * when that state flips. The layout listener is registered in the constructor, re-registered on
 * attach and removed on detach. Detaching also forgets every KeyBoardChangeListener.
 */
package com.quatanix.basic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quatanix.basic.utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardSizeWatchLayout extends FrameLayout {
    //  输入法'显示'判断临界值
    private final static int THRESHOLD = 220;
    /**
     * The ViewTreeObserver holds this listener, but it reaches the layout only through a
     * WeakReference, so it does not keep the layout reachable and simply returns once the layout
     * is gone.
     */
    private static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<SoftKeyboardSizeWatchLayout> layoutRef;
        public GlobalLayoutListener(SoftKeyboardSizeWatchLayout layout) {
            this.layoutRef = new WeakReference<SoftKeyboardSizeWatchLayout>(layout);
        }

        @Override
        public void onGlobalLayout() {

            SoftKeyboardSizeWatchLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }
            Rect r = new Rect();
            // The frame is read from the hosting activity's decor view, so nothing happens if the
            // context does not lead to an activity.
            Activity activity = ActivityUtils.findActivity(layout.getContext());
            if (activity == null) {
                return;
            }
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // The first measured bottom becomes the no-keyboard baseline and is never updated, so
            // if the keyboard is already open on the first layout, the baseline includes it.
            if (layout.initialHeight == 0 ) {
                layout.initialHeight = r.bottom;
            }
            //  获取键盘高度
            int keyboardHeight = layout.initialHeight - r.bottom;
            // THRESHOLD is in raw pixels. For example, baseline 2340 and visible bottom 1500 give
            // 840, which is reported as shown with height 840, while a 100 px drop counts as
            // hidden.
            if (keyboardHeight >= THRESHOLD) {
                // These early returns mean listeners hear only state changes, not every layout
                // pass while the keyboard stays open or closed.
                if (layout.keyboardShown) {
                    return;
                }
                layout.keyboardShown = true;
                //  分发键盘弹出事件
                layout.dispatchKeyboardChange(true, keyboardHeight);
            } else {
                if (!layout.keyboardShown) {
                    return;
                }
                layout.keyboardShown = false;
                //  分发键盘收起事件
                layout.dispatchKeyboardChange(false, 0);
            }
        }
    }
    private int initialHeight = 0;
    private boolean keyboardShown;
    private List<KeyBoardChangeListener> keyBoardChangeListeners;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
    }
    private void registerLayoutListener() {
        layoutListener = new GlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
    public void addKeyBoardChangeListener(KeyBoardChangeListener listener) {
        if (keyBoardChangeListeners == null) {
            keyBoardChangeListeners = new ArrayList<>();
        }
        if (!keyBoardChangeListeners.contains(listener)) {
            keyBoardChangeListeners.add(listener);
        }
    }

    public void removeKeyBoardChangeListener(KeyBoardChangeListener listener) {
        if (keyBoardChangeListeners != null) {
            keyBoardChangeListeners.remove(listener);
        }
    }

    private void dispatchKeyboardChange(boolean isShow, int keyboardHeight) {
        if (keyBoardChangeListeners == null) {
            return;
        }

        // Iterates the live list, so a listener must not add or remove listeners from inside its
        // callback.
        for (KeyBoardChangeListener l : keyBoardChangeListeners) {
            if (isShow) {
                l.onKeyboardShown(keyboardHeight);
            } else {
                l.onKeyboardHidden();
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener registered only once when attach follows the
        // constructor's registration or an earlier reattach.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (keyBoardChangeListeners != null) {
            // Because the list is cleared here, listeners must be added again after the view is
            // reattached.
            keyBoardChangeListeners.clear();
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * 输入法变化回调接口
     */
    public interface KeyBoardChangeListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();

    }
}
