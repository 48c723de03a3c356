/*
 * A TextView that shortens long spannable text after layout. setSpannableText stores the text,
 * shows it, and posts ExpandRunnable, which rebuilds the first maxline lines ending in an ellipsis
 * and an expand label. ExpandSpan on that label either expands the text in place with a collapse
 * label, or calls OnExpandListener when in-place expansion is off. ExpandLinkMovementMethod routes
 * taps to spans and sets clickConsumed, so the same tap does not also run the view's click
 * handling. The spans read spannableText, isExpandText and listener directly from the view.
 */
package com.mivonex.gkd.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.quatanix.basic.AppContext;
import com.quatanix.basic.utils.ScreenKt;

import java.lang.ref.WeakReference;

@SuppressLint("AppCompatCustomView")
public class ExpandMaxLineView extends TextView {

    /**
     * Reset at the start of each touch event, and set by ExpandLinkMovementMethod when a span
     * handles that event.
     */
    public boolean clickConsumed;
    /**
     * Holds the original text. Truncation slices it with the current layout's offsets, and
     * CollapseSpan restores it, so it is always the text that setSpannableText displayed.
     */
    public SpannableStringBuilder spannableText;
    OnExpandListener listener;
    boolean isExpandText = true;//是否支持展开
    private int maxline = 5;
    private boolean isForegroundColorSpan = false;
    private int paddingOffset;
    private ExpandRunnable expandRunnable;

    public ExpandMaxLineView(Context context) {
        this(context, null);
    }

    public ExpandMaxLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clickConsumed = false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Swallows the click when a span has already handled this touch.
        if (clickConsumed)
            return true;
        return super.performClick();
    }

    public void setIsExpandText(Boolean expandText) {
        isExpandText = expandText;
    }

    public void setIsForegroundColorSpan(boolean foregroundColorSpan) {
        isForegroundColorSpan = foregroundColorSpan;
    }

    /**
     * The field drives truncation and setMaxLines limits drawing, so both are changed together.
     */
    public void setMaxLine(int maxline) {
        this.maxline = maxline;
        this.setMaxLines(this.maxline);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public void setSpannableText(SpannableStringBuilder spannableText) {
        this.spannableText = spannableText;
        // Cancels any pass still pending for the previous text, so only the newest text is
        // truncated.
        removeCallbacks(expandRunnable);
        setText(spannableText, BufferType.SPANNABLE);
        expandRunnable = new ExpandRunnable(this);
        // Posted so it runs after the new text has a layout; run returns early if getLayout is
        // still null.
        post(expandRunnable);
    }

    public ExpandMaxLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandMaxLineView);
        // Without attributes, the defaults are 5 lines, in-place expansion on, and a clickable
        // label rather than a colored one.
        maxline = typedArray.getInt(2, maxline);
        isExpandText = typedArray.getBoolean(0, true);
        isForegroundColorSpan = typedArray.getBoolean(1, false);
        typedArray.recycle();
        expandRunnable = new ExpandRunnable(this);
        // Reserves 52dp at the end of the last kept line for the ellipsis and the label.
        paddingOffset = ScreenKt.dpToPx(52.0F);
    }

    class ExpandRunnable implements Runnable {

        /**
         * Set by ExpandSpan on click; once it is true, run leaves the text alone.
         */
        public Boolean isExpand = false;
        private WeakReference<ExpandMaxLineView> expandMaxLineViewWeakReference;

        public ExpandRunnable(ExpandMaxLineView expandMaxLineView) {
            expandMaxLineViewWeakReference = new WeakReference<>(expandMaxLineView);
        }

        /**
         * Estimates how many characters fill a width from the width of one wide glyph, rounding
         * up. For example, 56px of overflow with 40px glyphs gives ceil(1.4) = 2.
         */
        private int maxChar(TextView tv, int availableWidthPx) {
            float oneCharWidth = tv.getPaint().measureText("果");
            int maxChar = (int) Math.ceil(availableWidthPx / oneCharWidth);
            return maxChar;
        }

        @Override
        public void run() {
            ExpandMaxLineView expandMaxLineView = this.expandMaxLineViewWeakReference.get();
            // Skips when the referenced view is gone or has no layout yet.
            if (expandMaxLineView == null || expandMaxLineView.getLayout() == null)
                return;

            int lineCount = expandMaxLineView.getLayout().getLineCount();
            // Plain trimmed copy used for expansion, so the expanded text carries none of the
            // original spans.
            String text = expandMaxLineView.getText().toString().trim();
            // Nothing to do if the text already fits, if maxline is 1 or less, or if the text was
            // expanded.
            if (lineCount <= maxline || maxline <= 1 || isExpand)
                return;

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Copies the first maxline - 1 lines unchanged, keeping their spans.
            for (int i = 0; i < maxline - 1; i++) {
                spannableStringBuilder.append(expandMaxLineView.spannableText.subSequence(expandMaxLineView.getLayout().getLineStart(i), expandMaxLineView.getLayout().getLineEnd(i)));
            }


            int lineEnd = (int) expandMaxLineView.getLayout().getLineRight(maxline - 1);
            // If the last kept line plus the reserve overflows the view, characters are trimmed
            // from its end. For example, width 1000, reserve 156 and a line right edge of 900 give
            // an overflow of 56 to convert into characters.
            if (lineEnd + expandMaxLineView.paddingOffset > expandMaxLineView.getMeasuredWidth()) {
                int removeChar = maxChar(expandMaxLineView, lineEnd - (expandMaxLineView.getMeasuredWidth() - expandMaxLineView.paddingOffset));

                int star = expandMaxLineView.getLayout().getLineStart(maxline - 1);
                int end = expandMaxLineView.getLayout().getLineEnd(maxline - 1) - removeChar;
                // Clamped so that a large estimate never puts end before the line start.
                end = end < star ? star : end;
                spannableStringBuilder.append(expandMaxLineView.spannableText.subSequence(star, end));

            } else {
                // getLineVisibleEnd drops trailing whitespace before the ellipsis is added.
                spannableStringBuilder.append(expandMaxLineView.spannableText.subSequence(expandMaxLineView.getLayout().getLineStart(maxline - 1), expandMaxLineView.getLayout().getLineVisibleEnd(maxline - 1)));
            }
            spannableStringBuilder.append("...");

            ExpandSpan expandSpan = new ExpandSpan(this, text, expandMaxLineView);

            SpannableString showAll = new SpannableString(AppContext.getContext().getString(R.string.gkd_text_expansion_all));
            // In color mode the label gets no ClickableSpan, so tapping it does not expand the
            // text.
            if (isForegroundColorSpan)
                showAll.setSpan(new ForegroundColorSpan(Color.parseColor("#3399ff")), 0, showAll.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                showAll.setSpan(expandSpan, 0, showAll.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(showAll);

            expandMaxLineView.setText(spannableStringBuilder, BufferType.SPANNABLE);
            // Needed so that ExpandSpan and any clickable spans in the text receive taps.
            expandMaxLineView.setMovementMethod(ExpandLinkMovementMethod.getInstance());
        }
    }

    public static class ExpandLinkMovementMethod extends LinkMovementMethod {
        static ExpandLinkMovementMethod instance;

        /**
         * A single shared instance, created on first use.
         */
        public static ExpandLinkMovementMethod getInstance() {
            if (instance == null)
                instance = new ExpandLinkMovementMethod();

            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point to layout coordinates by removing padding and adding
                // the scroll offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Finds the spans covering the touched character; only the first one is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link != null && link.length != 0) {
                    // The click fires on up; on down, the span's range is only selected.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        try {
                            Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                        } catch (Exception e) {
                        }
                    }

                    if (widget instanceof ExpandMaxLineView) {
                        ((ExpandMaxLineView) widget).clickConsumed = true;
                    }

                    return true;
                } else {
                    // Off a span, the selection is cleared and the base method still runs, but
                    // false is returned so the view's own touch handling decides.
                    Selection.removeSelection(buffer);
                    super.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }

            // Moves and all other actions go to Touch, which handles scrolling.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

    /**
     * Called instead of in-place expansion when isExpandText is false.
     */
    public interface OnExpandListener {
        void onExpand();
    }
}
