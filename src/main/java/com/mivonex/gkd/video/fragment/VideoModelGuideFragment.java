package com.mivonex.gkd.video.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.utils.AppPreferences;

import java.util.HashMap;

/**
 * One-time guide dialog for video mode, closed by a tap anywhere on its root layout.
 */
public final class VideoModelGuideFragment extends BaseMVVMDialogFragment {
    private HashMap viewCache77;

    @Override
    public int getLayoutResId() {
        return com.mivonex.gkd.R.layout.layout_video_guide;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style only takes effect if it is set before the dialog is built, which is why it is
        // set here in onCreate.
        setStyle(STYLE_NORMAL, R.style.AlertDialogStyle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((LinearLayout) findCachedViewById(com.mivonex.gkd.R.id.guide_root)).setOnClickListener(v -> {
            AppPreferences.setVideoModelShown(true);
            dismissAllowingStateLoss();
        });
    }

    /**
     * Caches lookups per id. Returns null while there is no view; a null lookup is retried next
     * time.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache77 == null) {
            this.viewCache77 = new HashMap();
        }
        View view = (View) this.viewCache77.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache77.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        if (this.viewCache77 != null) {
            this.viewCache77.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so a recreated view never gets stale references.
        clearCache();
    }
}
