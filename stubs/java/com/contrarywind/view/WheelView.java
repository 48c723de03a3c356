// Stand-in for Android-PickerView's wheelview module (com.contrarywind:wheelview), not served by any
// registry. A vertical wheel of text items: the item in the middle band (between two divider lines)
// is the selected one. Dragging scrolls it, a fling keeps it going, and it always settles on an
// item, then tells its OnItemSelectedListener. Cyclic wheels wrap around.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final float LINE_SPACING = 2.0f;

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> items = new ArrayList<>();
    private String label;
    private boolean centerLabel = true;
    private boolean cyclic;
    private int visibleCount = 7;
    private float itemHeight;
    /** Scroll position in px: item i is in the middle when this is i * itemHeight. */
    private float scrollY;
    private int selectedIndex;
    private OnItemSelectedListener listener;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    // ------------------------------------------------------------------ configuration

    /** Items are Strings, numbers or IPickerViewData; resets the selection to the first item. */
    public void setItems(List<?> items) {
        // The library's WheelView has no setItems and gets its items from a WheelAdapter through
        // setAdapter; this list form is only in this stub.
        this.items = items != null ? items : new ArrayList<>();
        setCurrentItem(0);
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    public void setCurrentItem(int index) {
        stopAnimation();
        int count = items.size();
        selectedIndex = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        scrollY = selectedIndex * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedIndex;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** true: the label is drawn only beside the selected item; false: beside every item. */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        // This stub reads the size as sp and applies any value; the library multiplies the size by
        // the screen density, so it is in dp there, and it ignores a size that is not above zero.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        itemHeight = px * LINE_SPACING;
        scrollY = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    // ------------------------------------------------------------------ measure and draw

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * visibleCount) + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private String textOf(int index) {
        Object item = items.get(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, dividerPaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, dividerPaint);
        int first = (int) Math.floor(scrollY / itemHeight) - visibleCount / 2 - 1;
        int last = (int) Math.ceil(scrollY / itemHeight) + visibleCount / 2 + 1;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + (i * itemHeight - scrollY);
            boolean center = Math.abs(y - centerY) < half;
            Paint paint = center ? centerPaint : outPaint;
            String text = textOf(index);
            if (label != null && (center || !centerLabel)) {
                text = text + label;
            }
            // Items fade out towards the top and bottom edges.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            int color = paint.getColor();
            paint.setAlpha((int) (Color.alpha(color) * (1f - 0.6f * distance)));
            canvas.drawText(text, getWidth() / 2f, y + baselineShift, paint);
            paint.setColor(color);
        }
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                downY = lastY;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY -= event.getY() - lastY;
                lastY = event.getY();
                clampScroll();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float target;
                if (Math.abs(event.getY() - downY) < itemHeight / 4f && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on an item above or below the middle brings that item to the middle.
                    float offset = event.getY() - getHeight() / 2f;
                    target = scrollY + Math.round(offset / itemHeight) * itemHeight;
                } else {
                    // A fling travels on for a while: about a third of a second of its speed.
                    target = scrollY - velocity * 0.3f;
                }
                smoothScrollToIndex(Math.round(target / itemHeight));
                return true;
            default:
                return true;
        }
    }

    private void clampScroll() {
        if (!cyclic) {
            float max = (items.size() - 1) * itemHeight;
            scrollY = Math.max(0, Math.min(max, scrollY));
        }
    }

    private void smoothScrollToIndex(int position) {
        if (!cyclic) {
            position = Math.max(0, Math.min(items.size() - 1, position));
        }
        final int target = position;
        stopAnimation();
        animator = ValueAnimator.ofFloat(scrollY, target * itemHeight);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            scrollY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    settle(target);
                }
            }
        });
        animator.start();
    }

    private void settle(int position) {
        int count = items.size();
        int index = cyclic ? ((position % count) + count) % count : position;
        selectedIndex = index;
        scrollY = index * itemHeight;
        invalidate();
        // This stub calls the listener at once, in the same pass that settles the wheel; the
        // library posts the call to run a short delay after the wheel stops.
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
