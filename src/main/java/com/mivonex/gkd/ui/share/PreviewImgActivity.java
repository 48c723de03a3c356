/*
 * Shows one bitmap full screen and closes on any tap. Callers use the static launcher, which puts
 * the bitmap in a static field and starts the activity with a bare intent. initialize first takes
 * a "bitmap" parcelable extra and otherwise falls back to that field, so both ways of passing the
 * image end in the same view. Views are fetched through a lazily built map from id to view.
 */
package com.mivonex.gkd.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.mivonex.gkd.R;

import java.util.HashMap;

public final class PreviewImgActivity extends BaseActivity<BasePresenter> {

    private HashMap _$_findViewCache;
    /**
     * Set by Launcher.start just before the activity starts, and read in initialize as the
     * fallback image.
     */
    private static Bitmap pendingBitmap;
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public final void start(Context context, Bitmap bitmap) {
            // The bitmap is handed over in-process, so its pixel data never crosses the binder
            // transaction.
            pendingBitmap = bitmap;
            context.startActivity(new Intent(context, PreviewImgActivity.class));
        }

        /**
         * Private constructor, so the static launcher field is the only instance.
         */
        private Launcher() {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_img;
    }

    @Override
    protected void setStatus() {
        // Makes both system bars transparent and does not fit content to system windows, so the
        // image can draw under them.
        ImmersionBar.with(this).transparentStatusBar().fullScreen(true).transparentNavigationBar()
                .fitsSystemWindows(false).init();
    }

    @Override
    protected void initialize() {
        Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
        if (bitmap == null) {
            bitmap = pendingBitmap;
        }
        // With no bitmap, the image view stays empty but tap-to-close still works.
        if (bitmap != null) {
            ((ImageView) _$_findCachedViewById(R.id.iv_preview_img)).setImageBitmap(bitmap);
        }
        // Tapping anywhere closes the preview
        ((LinearLayout) _$_findCachedViewById(R.id.root_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PreviewImgActivity.this.finish();
            }
        });
    }

    /**
     * Created on first use and keyed by the boxed id; a cached null counts as a miss, so an absent
     * id is searched again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
