/*
 * Shows the text passed in the KEY_CONTENT extra on a plain result screen, and the back button
 * closes it.
 */
package com.mivonex.gkd.ui.scan.activity;

import android.view.View;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.presenter.AccountPresenter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ScanResultActivity extends ToolbarActivity<AccountPresenter> {

    static {
        new Companion(null);
    }

    private HashMap viewCache;

    public final void click(View view) {
        // A null view throws here, whereas the other screens' click handlers accept null.
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void initialize() {
        String data = getIntent().getStringExtra("KEY_CONTENT");
        // Without KEY_CONTENT, tv_scan_content keeps whatever text the layout gives it.
        if (data != null) {
            ((TextView) getCachedView(R.id.tv_scan_content)).setText(data);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Lazy view cache keyed by the boxed id. A null lookup is stored but reads back as a miss, so
     * it is repeated on each call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);

        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_result;
    }

}
