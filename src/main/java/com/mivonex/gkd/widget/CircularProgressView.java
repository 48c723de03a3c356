/*
 * Draws a progress ring: a full circle as the track and, on top of it, an arc whose sweep grows
 * with the progress. setProgress clamps the value and setProgColor swaps the arc's paint colour;
 * both then invalidate the view. onDraw reads the two paints and the progress field on every draw.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quatanix.basic.utils.ScreenKt;

/**
 * Ring that fills clockwise from the top with the upload progress (0-100) of a release.
 */
public class CircularProgressView extends View {

    /**
     * Paints the full-circle track under the arc; its stroke width also sets the inset used in
     * onDraw.
     */
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF ovalRect = new RectF();

    /**
     * Held within 0-100 by setProgress; onDraw turns it into the arc's sweep.
     */
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share this 2dp stroke, so the arc lies exactly over the track.
        float strokeWidth = ScreenKt.dpToPx(2f);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(strokeWidth);
        backPaint.setColor(Color.parseColor("#FFE5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFEA203"));
    }

    public int getProgress() {
        return progress;
    }

    // Values outside 0-100 are clamped.
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    // Takes a colour resource id for the progress arc.
    public void setProgColor(int colorRes) {
        progressPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half of it keeps the whole
        // stroke inside the padded bounds; e.g. a 6px stroke gives a 3px inset.
        float inset = backPaint.getStrokeWidth() / 2;
        ovalRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(ovalRect, 0, 360, false, backPaint);
        // Angle 0 points right, so -90 starts the arc at the top; the sweep is 3.6 degrees per
        // percent, e.g. progress 25 gives 90 degrees, a quarter ring.
        canvas.drawArc(ovalRect, -90, 360f * progress / 100, false, progressPaint);
    }
}
