/*
 * Draws a badge: an ImageSpan whose background drawable is sized to fit a text label, with the
 * label painted on top of it. getSize measures the text and sets the drawable bounds to the text
 * width plus padding on both sides, at a fixed height, then lets ImageSpan report that width. draw
 * lets ImageSpan paint the drawable and then paints the text inside it. Because draw reads the
 * bounds that getSize sets, the span must be measured before it is drawn.
 */
package com.mivonex.gkd.video;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.quatanix.basic.utils.ScreenKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * @Description: 文本背景
 */


public final class TextBackgroundSpan extends ImageSpan {
    static {
        new SpanCompanion(null);
    }

    /**
     * Horizontal padding on each side of the label; it is also the text's x offset inside the
     * badge.
     */
    private static final int LEFT_PADDING = ScreenKt.dpToPx(8.0f);
    /**
     * Top of the drawable bounds; draw reuses it so the text lines up with the drawable's top
     * edge.
     */
    private static final int VERTICAL_OFFSET = ScreenKt.dpToPx(10.0f);
    /**
     * Badge height: the drawable spans from VERTICAL_OFFSET to VERTICAL_OFFSET + BADGE_HEIGHT.
     */
    private static final int BADGE_HEIGHT = ScreenKt.dpToPx(24.0f);
    /**
     * When the label is null or empty, getSize returns 0 and draw skips the text.
     */
    private final String text;


    public static final class SpanCompanion {

        private SpanCompanion() {
        }
        public SpanCompanion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }


    /**
     * Only the drawable is null-checked; the text may be null.
     */
    public TextBackgroundSpan(String text, Drawable drawable) {
        super(drawable);
        Intrinsics.checkParameterIsNotNull(drawable, "bgDrawable");
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        super.draw(canvas, charSequence, start, end, x, top, y, bottom, paint);
        // paint is cast to TextPaint, so the span expects a TextPaint from its layout.
        if (!TextUtils.isEmpty(this.text)) {
            TextPaint textPaint = (TextPaint) paint;
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float ascentDescentSum = fontMetrics.ascent + fontMetrics.descent;
            Drawable drawable = getDrawable();
            Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
            // ImageSpan shifts the drawable by bottom minus the bounds bottom. Adding
            // VERTICAL_OFFSET, where the bounds start, moves the origin onto the drawable's top
            // edge.
            int translateY = (bottom - drawable.getBounds().bottom) + VERTICAL_OFFSET;
            canvas.save();
            canvas.translate(x, (float) translateY);
            String str = this.text;
            if (str != null) {
                float textX = (float) LEFT_PADDING;
                Drawable drawable2 = getDrawable();
                Intrinsics.checkExpressionValueIsNotNull(drawable2, "drawable");
                // Baseline y = (badge height - (ascent + descent)) / 2, which centres the glyphs
                // vertically. For example, height 24, ascent -10 and descent 3 give (24 + 7) / 2 =
                // 15.5.
                canvas.drawText(str, textX, (((float) drawable2.getBounds().height()) - ascentDescentSum) / 2, paint);
                canvas.restore();
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Returns 0 for empty text, so no width is reserved. Otherwise the width comes from
     * ImageSpan's own getSize, which reads the bounds set here.
     */
    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkParameterIsNotNull(paint, "paint");
        if (TextUtils.isEmpty(this.text)) {
            return 0;
        }
        float measureText = ((TextPaint) paint).measureText(this.text);
        Drawable drawable = getDrawable();
        int offset = VERTICAL_OFFSET;
        // Example: text measuring 50.7 px with 8 px padding gives right = 50 + 16 = 66, because
        // the int cast drops the fraction.
        drawable.setBounds(0, offset, ((int) measureText) + (LEFT_PADDING * 2), BADGE_HEIGHT + offset);
        return super.getSize(paint, charSequence, start, end, fontMetricsInt);
    }
}
