/*
 * Shows a description screen whose only handled click is the back button. initialize registers the
 * activity as the back image's click listener, and onClick finishes the activity when
 * ViewExtKt.isNoMoreClick accepts the click. findView memoizes view lookups by id.
 */
package com.mivonex.gkd.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter2;
import com.mivonex.gkd.R;
import com.mivonex.gkd.helper.ViewExtKt;

import java.util.HashMap;

public final class FanBosomDescriptionActivity extends BaseActivity<BasePresenter2> implements View.OnClickListener {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;

    @Override
    protected void initialize() {
        ((ImageView) findView(R.id.iv_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click that isNoMoreClick rejects is dropped without effect.
        if(v != null && ViewExtKt.isNoMoreClick(v)) {
            Integer viewId = v != null? Integer.valueOf(v.getId()):null;
            // back button
            if(viewId != null && viewId.intValue() == R.id.iv_back) {
                this.finish();
            }

        }
    }

    @Override
    protected int getLayoutId() {
        // layout resource id
        return R.layout.activity_fan_bosom_description;
    }

    /**
     * Checks viewCache first and calls findViewById only on a miss, storing the result.
     */
    public View findView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(Integer.valueOf(i));
        if(view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }

        return view;
    }
    public static final class Companion {
        private Companion() {

        }

        /**
         * context must be non-null, because startActivity is called on it directly.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, FanBosomDescriptionActivity.class));
        }

    }
}
