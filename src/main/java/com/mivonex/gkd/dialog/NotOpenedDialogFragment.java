/*
 * Shows a fixed, translucent, untitled notice whose only control, the sure button, dismisses it.
 * The style is applied in onCreate, the click listener is wired in initViews, and a map caches
 * looked-up views until onDestroyView empties it. The dialog has no setters or listener, so
 * callers can only show it.
 */
package com.mivonex.gkd.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import java.util.HashMap;

public final class NotOpenedDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {
    private HashMap viewCache;

    @Override
    @SuppressLint({"SetTextI18n"})
    public void initViews() {
        ((TextView) this.getCachedView(R.id.tv_sure)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Integer id;
        // A null view is accepted and yields no id, so the click does nothing rather than
        // throwing.
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }

        if (id != null && id.intValue() == R.id.tv_sure) {
            this.dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because setStyle only takes effect before the dialog is created.
        this.setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    /**
     * Returns null without caching while there is no root view; a missing id is cached as null and
     * retried on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        View root;
        if (view == null) {
            root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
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
    public int getLayoutResId() {
        return R.layout.dialog_not_opened;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map after the view is destroyed keeps stale views from being reused when
        // the dialog is shown again.
        this.clearCache();
    }
}
