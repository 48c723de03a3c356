/*
 * Hides the usual EditText look (no cursor, background or long-press) and draws maxLength rounded
 * boxes, with one character centred in each. Text still arrives through the normal EditText path.
 * onTextChanged copies it into content, keeps the selection at the end, redraws and notifies the
 * listener. The box count comes from the android:maxLength attribute when given and is enforced by
 * a LengthFilter, so the text never outgrows the boxes. The listener always gets onInputChange
 * first, then either onInputComplete or onInputIncomplete.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code input drawn as separate boxes, one character each (6 by default). The typed text is kept
 * in content; the listener hears every change and when all boxes are filled.
 */
public class SeparatedEditText extends AppCompatEditText {
    private static final int DEFAULT_MAX_LENGTH = 6;

    /** The current input. */
    public StringBuffer content = new StringBuffer();

    /**
     * Serves as both the box count and the input length limit; it is fixed at construction.
     */
    private final int maxLength;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private TextChangeListener textChangeListener;

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SeparatedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the framework maxLength attribute straight from the attribute set; a null set or a
        // missing attribute gives 6.
        maxLength = attrs != null ? attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_MAX_LENGTH) : DEFAULT_MAX_LENGTH;
        // setFilters replaces the whole filter list, so this single LengthFilter cuts off typed or
        // pasted text beyond maxLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        setCursorVisible(false);
        setLongClickable(false);
        // With no background, the boxes drawn in onDraw are the only frame shown.
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2f);
        boxPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only onInputComplete must be implemented; the other two callbacks default to doing nothing.
     */
    public interface TextChangeListener {
        /** Called on every change of the input. */
        default void onInputChange(CharSequence text) {
        }

        /** Called when a change leaves boxes empty. */
        default void onInputIncomplete(CharSequence text) {
        }

        /** Called when every box is filled. */
        void onInputComplete(CharSequence text);
    }

    public void setTextChangedListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Returns the live buffer itself, which keeps changing with later input.
     */
    public CharSequence getInputText() {
        return content;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (content == null) {
            // called from the super constructor, before the fields are set
            return;
        }
        // Cleared and refilled from the full text on every change, so content mirrors the field
        // instead of collecting edits.
        content.setLength(0);
        content.append(text);
        // Keeps the caret after the last character, so new input always appends and a delete
        // removes the last box.
        setSelection(text.length());
        invalidate();
        if (textChangeListener == null) {
            return;
        }
        textChangeListener.onInputChange(content);
        // Complete only at exactly maxLength; with 6 boxes "12345" is incomplete and "123456"
        // complete, and deleting one character from a complete code reports incomplete again.
        if (content.length() == maxLength) {
            textChangeListener.onInputComplete(content);
        } else {
            textChangeListener.onInputIncomplete(content);
        }
    }

    /**
     * super.onDraw is never called, so the EditText's own text is not painted; the boxes and
     * characters drawn here are all that shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The gap is a fifth of width/maxLength; e.g. a width of 600px with 6 boxes gives a 20px
        // gap and a box width of (600 - 100) / 6, about 83.3px.
        float gap = width / (float) maxLength / 5f;
        float boxWidth = (width - gap * (maxLength - 1)) / maxLength;
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent places the baseline so
        // that the glyphs are centred vertically in the box.
        float baseline = getPaddingTop() + height / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < maxLength; i++) {
            float left = getPaddingLeft() + i * (boxWidth + gap);
            box.set(left, getPaddingTop(), left + boxWidth, getPaddingTop() + height);
            // While focused, the next box to fill (index content.length()) is outlined in the text
            // colour; when every box is filled, no index matches.
            boxPaint.setColor(i == content.length() && isFocused() ? getCurrentTextColor() : Color.parseColor("#CCCCCC"));
            canvas.drawRoundRect(box, 8f, 8f, boxPaint);
            if (i < content.length()) {
                canvas.drawText(String.valueOf(content.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
