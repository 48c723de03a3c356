/*
 * Shows a single message that the user must acknowledge. setMessage stores the text, initViews
 * writes it to the layout and disables cancelling, and the sure button is the only control that
 * dismisses it. A map caches looked-up views until onDestroyView empties it.
 */
package com.mivonex.gkd.dialog;

import android.view.View;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class KnowDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    private HashMap viewCache;
    private String message;

    public final KnowDialog setMessage(final String message) {
        this.message = message;
        return this;
    }

    @Override
    public void initViews() {
        // Back presses and outside taps do not close it, which leaves the sure button as the only
        // way out.
        this.setCancelable(false);
        ((TextView) this.getCachedView(R.id.tv_sure)).setOnClickListener(this);
        TextView tv_message = (TextView) this.getCachedView(R.id.tv_message);
        Intrinsics.checkExpressionValueIsNotNull(tv_message, "tv_message");
        // Unlike the other dialogs there is no emptiness check, so the layout text is always
        // replaced by what setMessage stored.
        tv_message.setText(message);
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        switch (view.getId()) {
            case R.id.tv_sure:
                // Falls through into an empty default, which does nothing more.
                this.dismiss();
            default:
        }

    }

    /**
     * Returns null without caching while there is no root view; a cached null counts as a miss.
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
        return R.layout.dialog_know;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so a recreated layout is looked up fresh.
        this.clearCache();
    }
}
