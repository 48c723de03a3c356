/*
 * Draws the image clipped to a circle, always center-cropped, with an optional ring border. Each
 * of the four overridden image setters turns its input into a bitmap and calls updateShader.
 * updateShader builds a clamped BitmapShader, the paints and the circle geometry from the current
 * view size, then updateMatrix scales and centers the bitmap inside the shader. onDraw only paints
 * the stored circles, and onSizeChanged reruns the same path because the radii depend on the view
 * size. ready and pendingSetup hold this work back until the constructor has run setup.
 */
package com.mivonex.gkd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivonex.gkd.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

import java.util.Arrays;

@SuppressLint("AppCompatCustomView")
public final class CircleImageView extends ImageView {
    /**
     * Area the image circle fills: the view bounds, inset by the border width unless the border
     * overlays the image.
     */
    private final RectF drawableRect;
    private final RectF viewBounds;
    private final Matrix shaderMatrix;
    private final Paint imagePaint;
    private final Paint borderPaint;
    private int borderColor;
    private int borderWidth;
    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private float radius;
    private float borderRadius;
    private ColorFilter colorFilter;
    private boolean ready;
    /**
     * Set when updateShader runs before setup, such as from a setter called during the superclass
     * constructor, so that setup can redo the work.
     */
    private boolean pendingSetup;
    private boolean borderOverlay;

    private final void setup() {
        // Calls super because this class's setScaleType only rejects other types and never stores
        // one.
        super.setScaleType(ScaleType.CENTER_CROP);
        this.ready = true;
        if (this.pendingSetup) {
            this.updateShader();
            this.pendingSetup = false;
        }

    }

    private final void updateShader() {
        // Before setup the paints and rects may not be assigned yet, so the work is only flagged.
        if (!this.ready) {
            this.pendingSetup = true;
        } else if (this.bitmap != null) {
            this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.shader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth((float) this.borderWidth);
            this.bitmapHeight = this.bitmap.getHeight();
            this.bitmapWidth = this.bitmap.getWidth();
            this.viewBounds.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
            // The stroke straddles its center line, so subtracting the border width keeps the ring
            // inside the shorter side; for example, a 100x80 view with a 4 px border gives min(38,
            // 48) = 38, whose outer edge reaches 40, half the height.
            this.borderRadius = (float) RangesKt.coerceAtMost((this.viewBounds.height() - (float) this.borderWidth) / (float) 2, (this.viewBounds.width() - (float) this.borderWidth) / (float) 2);
            this.drawableRect.set(this.viewBounds);
            if (!this.borderOverlay) {
                // Without overlay the image shrinks by the border on each side: in the same
                // example drawableRect becomes 92x72, and the image radius min(36, 46) = 36 meets
                // the ring's inner edge. With overlay the radius is 40 and the ring covers the
                // image's outer 4 px.
                this.drawableRect.inset((float) this.borderWidth, (float) this.borderWidth);
            }

            this.radius = (float) RangesKt.coerceAtMost(this.drawableRect.height() / (float) 2, this.drawableRect.width() / (float) 2);
            this.updateMatrix();
            this.invalidate();
        }
    }

    // Scales the bitmap to cover drawableRect and centers it (center crop).
    private final void updateMatrix() {
        this.shaderMatrix.set(null);
        float dx = 0.0F;
        float dy = 0.0F;
        float scale;
        // Cross-multiplied aspect comparison: a bitmap relatively wider than drawableRect is
        // scaled to its height and shifted horizontally, otherwise it is scaled to its width and
        // shifted vertically.
        if ((float) this.bitmapWidth * this.drawableRect.height() > this.drawableRect.width() * (float) this.bitmapHeight) {
            scale = this.drawableRect.height() / (float) this.bitmapHeight;
            dx = (this.drawableRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.drawableRect.width() / (float) this.bitmapWidth;
            dy = (this.drawableRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
        }

        this.shaderMatrix.setScale(scale, scale);
        // The offsets are rounded with +0.5 and an int cast, then moved to drawableRect's corner;
        // for example, a 200x100 bitmap in the 92x72 rect scales by 0.72 to 144 wide, giving dx =
        // -26, (int)(-25.5) = -25, and a translation of (-21, 4).
        this.shaderMatrix.postTranslate((float) ((int) (dx + 0.5F)) + this.drawableRect.left, (float) ((int) (dy + 0.5F)) + this.drawableRect.top);
        BitmapShader currentShader = this.shader;
        if (currentShader != null) {
            currentShader.setLocalMatrix(this.shaderMatrix);
        }

    }

    @Override
    public ScaleType getScaleType() {
        return ScaleType.CENTER_CROP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a drawable, and the ring is skipped when the border width is 0.
        // The centers use integer halves of the view size.
        if (this.getDrawable() != null) {
            canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.radius, this.imagePaint);
            if (this.borderWidth != 0) {
                canvas.drawCircle((float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.borderRadius, this.borderPaint);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The geometry is read from getWidth and getHeight, which are 0 before layout, so it is
        // rebuilt for the new size.
        this.updateShader();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // Only false is accepted, and it has no effect.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The filter is set on the image paint rather than passed to the base class; passing the
        // same instance again skips a redundant invalidate.
        if (cf != this.colorFilter) {
            this.colorFilter = cf;
            this.imagePaint.setColorFilter(cf);
            this.invalidate();
        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        this.bitmap = bm;
        this.updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.bitmap = this.getBitmapFromDrawable(drawable);
        this.updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads the drawable back through getDrawable because the base class resolves the resource
        // itself.
        this.bitmap = this.getBitmapFromDrawable(this.getDrawable());
        this.updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        this.bitmap = this.getBitmapFromDrawable(this.getDrawable());
        this.updateShader();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.CENTER_CROP) {
            String format = String.format("ScaleType %s not supported.", Arrays.copyOf(new Object[]{scaleType}, 1));
            throw new IllegalArgumentException(format);
        }
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable is painted into 2x2 because it has
     * no intrinsic size. Any other drawable is rendered at its intrinsic size. Running out of
     * memory, or a drawable without an intrinsic size, yields null, and then nothing is drawn.
     */
    private final Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap result;
            try {
                Bitmap created;
                if (drawable instanceof ColorDrawable) {
                    created = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                } else {
                    created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }

                result = created;
                Canvas bitmapCanvas = new Canvas(result);
                drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
                drawable.draw(bitmapCanvas);
            } catch (OutOfMemoryError | IllegalArgumentException ex) {
                result = null;
            }

            return result;
        }
    }

    public CircleImageView(Context context) {
        super(context);
        this.drawableRect = new RectF();
        this.viewBounds = new RectF();
        this.shaderMatrix = new Matrix();
        this.imagePaint = new Paint();
        this.borderPaint = new Paint();
        // With no attributes the border width stays 0, so no ring is drawn; this color is the same
        // default the styled constructor falls back to.
        this.borderColor = -16777216;
        this.setup();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.drawableRect = new RectF();
        this.viewBounds = new RectF();
        this.shaderMatrix = new Matrix();
        this.imagePaint = new Paint();
        this.borderPaint = new Paint();
        this.borderColor = -16777216;
        // Styleable indices 2, 0 and 1 give the border width in pixels, the border color and the
        // overlay flag, each with a default when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        this.borderWidth = typedArray.getDimensionPixelSize(2, 0);
        this.borderColor = typedArray.getColor(0, -16777216);
        this.borderOverlay = typedArray.getBoolean(1, false);
        typedArray.recycle();
        // setup runs after the attributes are read, so any deferred shader build uses the styled
        // border.
        this.setup();
    }

    // Default-argument bridge: bit 4 of mask means defStyle was omitted.
    public CircleImageView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        // Mask 4 makes the bridge use defStyle 0, whatever value is passed.
        this(context, attrs, 0, 4, null);
    }
}
