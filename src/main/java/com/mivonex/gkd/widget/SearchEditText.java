/*
 * An EditText that debounces typing. Each text change cancels the pending searchRunnable and
 * reposts it one second later, so it runs only after a second with no edits. Detaching from the
 * window cancels it.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SearchEditText extends AppCompatEditText {

    /**
     * The same instance is posted and removed, so removeCallbacks only cancels what was posted
     * from here.
     */
    private Runnable searchRunnable;

    protected SearchEditText() {
        super(null);
    }

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(searchRunnable);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        removeCallbacks(searchRunnable);
        // For example, with edits at 0 ms and 600 ms the first post is removed and the runnable
        // fires at 1600 ms.
        postDelayed(searchRunnable, 1000);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
    }

    public interface OnTextChangedListener {
    }
}
