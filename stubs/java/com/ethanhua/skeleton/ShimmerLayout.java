// Stand-in for Skeleton (com.ethanhua:skeleton), not served by any registry:
// a frame that sweeps a light band of the given colour across its content, over and over.
package com.ethanhua.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

final class ShimmerLayout extends FrameLayout {
    private final int color;
    private final int duration;
    private final int angle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    ShimmerLayout(Context context, int color, int duration, int angle) {
        super(context);
        this.color = color;
        this.duration = duration;
        // Any angle is accepted here. The ShimmerLayout that the Skeleton library uses throws
        // IllegalArgumentException for an angle outside -45 to 45 degrees.
        this.angle = angle;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(1, duration));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        // The band is a third of the width wide and travels from left of the view to right of it.
        float band = w / 3f;
        float x = -band + (w + band) * progress;
        float tilt = (float) Math.tan(Math.toRadians(angle)) * h;
        int edge = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        paint.setShader(new LinearGradient(x, 0, x + band, tilt, new int[] {edge, color, edge},
            new float[] {0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        canvas.restoreToCount(save);
    }
}
