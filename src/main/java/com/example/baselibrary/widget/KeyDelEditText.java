/*
 * EditText that reports soft-keyboard backspace to its OnKeyListener. Many keyboards delete
 * through the InputConnection with deleteSurroundingText instead of sending a key event. The
 * wrapped connection therefore turns a one-character backward delete into a KEYCODE_DEL down event
 * for the listener.
 */
package com.example.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class KeyDelEditText extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Kept here because View does not expose its OnKeyListener to the input connection.
     */
    private View.OnKeyListener keyListener;

    protected KeyDelEditText() {
        super(null);
    }

    public KeyDelEditText(Context context) {
        super(context);
    }

    public KeyDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyDelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new KeyDelInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        this.keyListener = l;
        super.setOnKeyListener(l);
    }

    private class KeyDelInputConnection extends InputConnectionWrapper {
        public KeyDelInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean isConsume = false;
            // Only deleteSurroundingText(1, 0) counts as a backspace. If the listener returns true
            // the delete is consumed and no text is removed; otherwise the normal delete runs.
            if (beforeLength == 1 && afterLength == 0 && keyListener != null) {
                isConsume = keyListener.onKey(KeyDelEditText.this, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
            return isConsume || super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
