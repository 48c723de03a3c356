/*
 * Shows the video guide in a dialog that closes when its root is tapped, after recording in
 * preferences that it was shown. View lookups go through a per-id cache that lasts only as long as
 * the fragment's view.
 */
package com.mivonex.gkd.video.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.utils.AppPreferences;

import java.util.HashMap;

public final class VideoModelGuideFragment extends BaseMVVMDialogFragment {
    private HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_video_guide;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.AlertDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((LinearLayout) findCachedViewById(R.id.guide_root)).setOnClickListener(v -> {
            AppPreferences.setVideoModelShown(true);
            // Dismissing with state loss allowed avoids an exception if the tap arrives after the
            // host saved its state.
            dismissAllowingStateLoss();
        });
    }

    /**
     * Returns null while there is no fragment view; otherwise each id is looked up once and then
     * reused.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here keeps a recreated view from getting references to the destroyed
        // view's children.
        clearCache();
    }
}
