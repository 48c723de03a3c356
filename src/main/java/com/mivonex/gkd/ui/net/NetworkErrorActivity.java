/*
 * Shows a fixed network error screen whose back button closes the activity, with view lookups
 * going through a per-activity id cache.
 */
package com.mivonex.gkd.ui.net;

import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter;
import com.mivonex.gkd.R;

import java.util.HashMap;

public final class NetworkErrorActivity extends BaseActivity<BasePresenter> {

    /**
     * Maps view ids to found views; created on the first lookup.
     */
    private HashMap viewCache;

    @Override
    protected void initialize() {
        ((ImageView) this.getCachedView(R.id.iv_back)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Closes only this screen, returning to the previous one in the back
                        // stack.
                        finish();
                    }
                }
        );
    }

    /**
     * Looks an id up with findViewById once and caches it; a null result is stored but looked up
     * again on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_error;
    }
}
