/*
 * Shows a full-width dialog pinned to the top of the screen that holds one guide image; tapping
 * that image calls an optional listener and then dismisses the dialog. onCreate sets a
 * translucent, title-less style, configureWindow places and sizes the window, and initViews makes
 * this fragment the image's click handler. Views are found through findCachedView, which keeps
 * each findViewById result in a map keyed by id. onDestroyView empties that map, so a rebuilt view
 * hierarchy is looked up again rather than served old views. The listener has to be set before the
 * tap to be called.
 */
package com.mivonex.gkd.release;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.helper.ViewExtKt;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import me.jessyan.autosize.internal.CancelAdapt;

/**
 * @function: 发布引导
 */
public final class ReleaseGuideDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener, CancelAdapt {
    public interface OnItemClickListener {
        void onItemClick();
    }

    public static final Companion Companion = new Companion();
    private HashMap viewCache;
    private OnItemClickListener itemClickListener;

    @Override
    protected void configureWindow(Window window) {
        Intrinsics.checkParameterIsNotNull(window, "window");
        super.configureWindow(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        Intrinsics.checkExpressionValueIsNotNull(attributes, "window.attributes");
        // The dialog sits at the top edge, spans the full width and is as tall as its content.
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }


    @Override
    public void initViews() {
        ((ImageView) findCachedView(com.mivonex.gkd.R.id.iv_release_guide)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A non-null view for which isNoMoreClick is false is ignored here; a null view passes
        // this check but then fails the id test below, so nothing happens.
        if (v != null && !ViewExtKt.isNoMoreClick(v)) return;

        Integer viewId = v != null ? v.getId() : null;
        if (viewId != null && viewId.intValue() == R.id.iv_release_guide) {
            // The listener runs before dismiss, and dismiss still runs when no listener was set.
            OnItemClickListener onItemClickListener = itemClickListener;
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment style must be set before the dialog is created, which is why this happens
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    /**
     * A null argument throws through the parameter check; the listener stays in the field for the
     * fragment's lifetime.
     */
    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        Intrinsics.checkParameterIsNotNull(onItemClickListener, "onItemClickListener");
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Returns null without caching while the fragment has no view (before it is created or after
     * it is destroyed). A lookup that finds nothing stores null, and since get then returns null
     * the next call searches again. For example, the first call for iv_release_guide runs
     * findViewById and stores it; the second returns the stored view.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(Integer.valueOf(id));
        if (cachedView == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }

            View view = rootView.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
            return view;
        }
        return cachedView;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the fragment with no arguments bundle; the listener is attached afterwards
         * through setOnItemClickListener.
         */
        public final ReleaseGuideDialogFragment newInstance() {
            ReleaseGuideDialogFragment releaseMoreFragment = new ReleaseGuideDialogFragment();
            return releaseMoreFragment;
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_release_guide;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed stops findCachedView from handing out views of the
        // old hierarchy.
        clearCache();
    }

}
