/*
 * Emoji input field that reports back key releases and size changes to single listeners, and
 * passes text changes to a listener list. Several layout and text calls are wrapped so that an
 * ArrayIndexOutOfBoundsException is retried once with the text reduced to a plain string. That
 * drops any spans.
 */
package com.mivonex.gkd.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.List;

//表情输入框
public class EmoticonsEditText extends RichEditText {
    OnSizeChangedListener sizeChangedListener;
    OnBackKeyClickListener backKeyClickListener;
    /**
     * Null until a list is assigned; onTextChanged then returns early.
     */
    private List<EditTextChangeListener> textChangeListeners;

    public EmoticonsEditText(Context context) {
        super(context);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs before the input method sees the key, and only on key release. The listener is
        // notified but the event still goes to super, so the keyboard closes as usual.
        if (backKeyClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            backKeyClickListener.onBackKeyClick();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Replaces the text with a plain string and measures again. If the second measure also
            // throws, the exception is not caught.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh > 0) {//忽略首次布局时的回调
            if (sizeChangedListener != null)
                sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener listener) {
        this.backKeyClickListener = listener;
    }

    /**
     * 监听大小改变的回调
     */
    public interface OnSizeChangedListener {

        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * 监听back按键点击的回调
     */
    public interface OnBackKeyClickListener {

        void onBackKeyClick();
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Retries through the one-argument setText, which lands back in this override with a
            // plain String. A null text would throw here from toString.
            setText(text.toString());
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Same recovery as onMeasure: flatten the text, then apply the gravity once more.
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    /**
     * 通知所有文本变化监听器
     */
    @Override
    protected final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        List<EditTextChangeListener> arrayList = textChangeListeners;
        if (arrayList == null) {
            return;
        }
        // Listeners are called in list order, each one given this field along with the change
        // range.
        for (EditTextChangeListener listener : arrayList) {
            listener.onTextChanged(this, text, start, lengthBefore, lengthAfter);
        }
    }

}
