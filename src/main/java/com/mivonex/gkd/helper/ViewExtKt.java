/*
 * Static view helpers: one hides the soft keyboard for a view's window, and the other filters
 * repeated clicks using a timestamp kept in the view's own tag.
 */
package com.mivonex.gkd.helper;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivonex.gkd.R;

public final class ViewExtKt {
    public static final void hideInputMethod(View view) {
        // If no InputMethodManager is returned, nothing is hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // false when the previous click was less than 400 ms ago
    public static final boolean isNoMoreClick(View view) {
        Long lastClickTime = (Long)view.getTag(R.id.click_time);
        if (lastClickTime != null) {
                    boolean b = SystemClock.elapsedRealtime() - lastClickTime >= 400L;
                    // The time is stored only for accepted clicks. Example: after a click accepted
                    // at 1000 ms, a tap at 1300 returns false and keeps 1000, and a tap at 1450
                    // returns true.
                    if (b) {
                        view.setTag(R.id.click_time, SystemClock.elapsedRealtime());
                    }
                    return b;
                } else {
                    view.setTag(R.id.click_time, SystemClock.elapsedRealtime());
                    return true;
                }
    }
}
